/*
 * Wraps the inflated layout in an XmlView, registers this popup as its sender and passes it to
 * subclasses as the click listener for their buttons. Callers attach a sub-view click listener and
 * a prepare delegate to it, and show makes it visible before displaying the popup.
 */
package com.example.remotecontrollib.popup;

import android.content.Context;
import android.view.View;

import com.example.remotecontrollib.xmlview.OnPrepareViewDelegate;
import com.example.remotecontrollib.xmlview.OnSubViewClickListener;
import com.example.remotecontrollib.xmlview.XmlView;

public class XmlPopup extends Popup{

	protected XmlView mXmlView;
	public XmlPopup(Context context) {
		super(context);
	}

	public XmlPopup(Context context, int layoutId) {
		super(context, layoutId);
	}
	
	@Override
	protected void onInitView(View view) {
		// Reached from the Popup constructor while this field is still null. It has no
		// initializer, so the instance created here survives. Only the layout constructor gets
		// here; the context-only constructor leaves mXmlView null.
		if(mXmlView == null){
			mXmlView = new XmlView(view);
			mXmlView.setSender(this);
		}
		onInitView(view, mXmlView);
	}

	protected void onInitView(View view, View.OnClickListener l) {
		
	}
	
	public void setOnSubViewClickListener(OnSubViewClickListener l){
		mXmlView.setOnSubViewClickListener(l);
	}
	
	public void setOnPrepareViewDelegate(OnPrepareViewDelegate delegate){
		mXmlView.setOnPrepareViewDelegate(delegate);
	}
	
	@Override
	public void show(View view) {
		mXmlView.setVisibility(View.VISIBLE);
		super.show(view);
	}
}
