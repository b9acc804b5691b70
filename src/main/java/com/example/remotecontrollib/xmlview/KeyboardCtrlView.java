/*
 * Turns the modifier row into toggle buttons. A click on shift, ctrl, alt, win or more_one flips
 * that view's selected state and is then forwarded to the sub-view listener. The is*Down queries
 * read those states back. The state lives only in the views, so clearAllDown is the way to release
 * them all.
 */
package com.example.remotecontrollib.xmlview;

import android.view.View;
import android.view.View.OnClickListener;

import com.example.remotecontrollib.R;

import java.util.HashMap;
import java.util.Map;

public class KeyboardCtrlView extends XmlView {

	static int[] key_id = new int[] { R.id.btn_id_pack_up, R.id.btn_id_ctrl,
			R.id.btn_id_shift, R.id.btn_id_alt, R.id.btn_id_win,
			R.id.btn_id_more_one };

	/**
	 * Only the four modifiers have names; looking up pack_up or more_one returns null.
	 */
	public static final Map<Integer, String> mKey = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;

		{
			put(R.id.btn_id_shift, "SHIFT");
			put(R.id.btn_id_ctrl, "CTRL");
			put(R.id.btn_id_alt, "ALT");
			put(R.id.btn_id_win, "LWIN");
		}
	};

	public KeyboardCtrlView(View view) {
		super(view);
	}

	@Override
	protected void onInitClickView(View view, OnClickListener listener) {
		super.onInitClickView(view, listener);

		for (int i = 0; i < key_id.length; i++) {
			View keyView = view.findViewById(key_id[i]);
			keyView.setOnClickListener(listener);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_id_shift == id || R.id.btn_id_ctrl == id
				|| R.id.btn_id_alt == id || R.id.btn_id_win == id
				|| R.id.btn_id_more_one == id) {

			// The toggle happens before super.onClick, so the listener already sees the new state.
			boolean selected = v.isSelected();

			v.setSelected(!selected);

		}
		super.onClick(v);
	}

	public boolean isCtrlDown() {
		View view = getView().findViewById(R.id.btn_id_ctrl);
		return view.isSelected();
	}

	public boolean isShiftDown() {
		View view = getView().findViewById(R.id.btn_id_shift);
		return view.isSelected();
	}

	public boolean isAltDown() {
		View view = getView().findViewById(R.id.btn_id_alt);
		return view.isSelected();
	}

	public boolean isWinDown() {
		View view = getView().findViewById(R.id.btn_id_win);
		return view.isSelected();
	}

	public boolean isMoreDown() {
		View view = getView().findViewById(R.id.btn_id_more_one);
		return view.isSelected();
	}

	/**
	 * Leaves out more_one, so isFunDown can be false while isMoreDown is true.
	 */
	public boolean isFunDown() {
		return isCtrlDown() || isShiftDown() || isAltDown() || isWinDown();
	}

	/**
	 * Also deselects pack_up, which clicks never select.
	 */
	public void clearAllDown() {
		View view = getView();
		for (int i = 0; i < key_id.length; i++) {
			view.findViewById(key_id[i]).setSelected(false);
		}
	}

}
