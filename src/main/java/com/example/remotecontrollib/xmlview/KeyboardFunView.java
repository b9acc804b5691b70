/*
 * Maps function, navigation, escape, insert, delete and space keys to key name strings, and
 * forwards their touches rather than clicks. XmlView's constructor calls onInitTouchView, which
 * attaches the panel as OnTouchListener on each of the 24 ids in key_id. Each MotionEvent then
 * reaches XmlView.onTouch, which hands it to the sub-view touch listener along with the sender.
 */
package com.example.remotecontrollib.xmlview;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

import com.example.remotecontrollib.R;

import java.util.HashMap;
import java.util.Map;

public class KeyboardFunView extends XmlView {

	static int[] key_id = new int[] { R.id.btn_id_f1, R.id.btn_id_f2,
			R.id.btn_id_f3, R.id.btn_id_f4, R.id.btn_id_f5, R.id.btn_id_f6,
			R.id.btn_id_f7, R.id.btn_id_f8, R.id.btn_id_f9, R.id.btn_id_f10,
			R.id.btn_id_f11, R.id.btn_id_f12, R.id.btn_id_esc,
			R.id.btn_id_ins, R.id.btn_id_left, R.id.btn_id_top,
			R.id.btn_id_right, R.id.btn_id_home, R.id.btn_id_pgup,
			R.id.btn_id_bottom, R.id.btn_id_del, R.id.btn_id_end,
			R.id.btn_id_pgdn,R.id.btn_id_space };

	public static final Map<Integer, String> mKey = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;

		{
			put(R.id.btn_id_f1, "F1");
			put(R.id.btn_id_f2, "F2");
			put(R.id.btn_id_f3, "F3");
			put(R.id.btn_id_f4, "F4");
			put(R.id.btn_id_f5, "F5");
			put(R.id.btn_id_f6, "F6");
			put(R.id.btn_id_f7, "F7");
			put(R.id.btn_id_f8, "F8");
			put(R.id.btn_id_f9, "F9");
			put(R.id.btn_id_f10, "F10");
			put(R.id.btn_id_f11, "F11");
			put(R.id.btn_id_f12, "F12");
			put(R.id.btn_id_esc, "ESCAPE");
			put(R.id.btn_id_ins, "INSERT");
			put(R.id.btn_id_left, "LEFT");
			// The arrow ids top and bottom map to UP and DOWN, and page up and down map to PRIOR
			// and NEXT.
			put(R.id.btn_id_top, "UP");
			put(R.id.btn_id_right, "RIGHT");
			put(R.id.btn_id_home, "HOME");
			put(R.id.btn_id_pgup, "PRIOR");
			put(R.id.btn_id_bottom, "DOWN");
			put(R.id.btn_id_del, "DELETE");
			put(R.id.btn_id_end, "END");
			put(R.id.btn_id_pgdn, "NEXT");
			put(R.id.btn_id_space, "SPACE");
		}
	};

	public KeyboardFunView(View view) {
		super(view);
	}

	/**
	 * No click listeners are attached here, so these keys reach the caller only through touch
	 * events.
	 */
	@Override
	protected void onInitClickView(View view, OnClickListener listener) {
		super.onInitClickView(view, listener);
	}

	@Override
	protected void onInitTouchView(View view, OnTouchListener listener) {
		super.onInitTouchView(view, listener);
		// Touch gives the receiver separate down and up events for each key, and its boolean
		// result decides whether the button still handles the event itself. A missing id makes
		// findViewById return null and throws here.
		for (int i = 0; i < key_id.length; i++) {
			View keyView = view.findViewById(key_id[i]);
			keyView.setOnTouchListener(listener);
		}
	}

}
