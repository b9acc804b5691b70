/*
 * Base PopupWindow that inflates a layout, sizes it to fill the window and passes the root view to
 * the onInitView hook from inside the constructor. Because the hook runs during that constructor,
 * subclass overrides execute before the subclass's own constructor body and field initializers.
 */
package com.example.remotecontrollib.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class Popup extends PopupWindow {

	private Context mContext;
	protected View mViewContent;

	public Popup(Context context) {
		super(context);
		setBackgroundDrawable(null);
		this.mContext = context;
	}
	
	public Popup(Context context, int layoutId){
		this(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mViewContent = inflater.inflate(layoutId, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Overrides must not depend on subclass fields set in subclass constructors, since those
        // have not run yet.
        onInitView(mViewContent);
	}
	
	protected void onInitView(View view) {
		
	}
	
	
	public void show(View view) {
		// Anchored at the top-left with no offset; with match-parent size the popup covers the
		// window.
		showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, 0);
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public View getRootView(){
		return mViewContent != null ? mViewContent : null;
	}
	
	
}
