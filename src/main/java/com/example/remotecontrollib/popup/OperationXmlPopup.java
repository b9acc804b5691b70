/*
 * Operation-button popup that routes clicks from every child of the option container except the
 * last, plus the cancel button found by id, to the supplied listener.
 */
package com.example.remotecontrollib.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.remotecontrollib.R;

public class OperationXmlPopup extends XmlPopup{

	public OperationXmlPopup(Context context) {
		super(context, R.layout.operation);
	}

	@Override
	protected void onInitView(View view, View.OnClickListener l) {
		super.onInitView(view, l);
		ViewGroup vg = (ViewGroup) view.findViewById(R.id.remote_option_container);
		// count - 1 leaves the container's last child out of this loop: with five children,
		// indexes 0 to 3 get the listener.
		for(int i = 0, count = vg.getChildCount(); i < count - 1; i++){
			View btn = vg.getChildAt(i);
			btn.setOnClickListener(l);
		}
		view = vg.findViewById(R.id.btn_cancel);
		view.setOnClickListener(l);
	}
}
