/*
 * A wrap-content popup menu of desktop shortcuts. Each item's click becomes keyboard input sent
 * through DesktopPluginManager, and the popup then dismisses itself. Shortcuts made of one
 * modifier and one key go through sendHotKeyMessage. Single keys are sent with sendKeyUpDown as a
 * press followed by a release. The Ctrl+Alt+Del item uses the manager's own call. With no manager,
 * every item still closes the menu but sends nothing.
 */
package com.example.remotecontrollib.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.remotecontrollib.R;
import com.brivatia.sunlogin.manager.DesktopPluginManager;

public class MouseMenuPopup extends PopupWindow implements View.OnClickListener{

	private Context mContext;
	private DesktopPluginManager mDesktopPluginManager;
	public MouseMenuPopup(Context context, DesktopPluginManager desktopPluginManager) {
		super(context);
		this.mContext = context;
		this.mDesktopPluginManager = desktopPluginManager;
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Disabling clipping lets the popup extend beyond the screen bounds instead of being kept
		// inside them.
		setClippingEnabled(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		// initView inflates with mContext, so it has to run after that field is set.
		initView();
	}
	
	private void initView() {
		// All eighteen items share this popup as their click listener, and onClick tells them
		// apart by view id.
		View view = View.inflate(mContext, R.layout.mouse_menu, null);
		view.findViewById(R.id.ll_mouse_menu_copy).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_paste).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_delete).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_cut).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_check_all).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_revoke).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_return_desktop).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_switch_window).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_close_window).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_start_menu).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_run).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_lock_system).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_explorer).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_task_manager).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_ctrl_alt_del).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_save).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_screenshots).setOnClickListener(this);
		view.findViewById(R.id.ll_mouse_menu_search).setOnClickListener(this);
		setContentView(view);
	}
	
	public void show(View view) {
		// Centers the menu in the window of the given anchor view, with no offset.
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ll_mouse_menu_copy){
			sendHotKeyMessage("c", "LCONTROL");
		}else if(id == R.id.ll_mouse_menu_paste){
			sendHotKeyMessage("v", "LCONTROL");
		}else if(id == R.id.ll_mouse_menu_delete){
			// A single key is sent as key down, then key up; metaState is 0 for every key sent
			// from this menu.
			sendKeyUpDown("delete", 0, true);
			sendKeyUpDown("delete", 0, false);
		}else if(id == R.id.ll_mouse_menu_cut){
			sendHotKeyMessage("x", "LCONTROL");
		}else if(id == R.id.ll_mouse_menu_check_all){
			sendHotKeyMessage("a", "LCONTROL");
		}else if(id == R.id.ll_mouse_menu_revoke){
			sendHotKeyMessage("z", "LCONTROL");
		}else if(id == R.id.ll_mouse_menu_return_desktop){
			sendHotKeyMessage("d", "LWIN");
		}else if(id == R.id.ll_mouse_menu_switch_window){
			sendHotKeyMessage("tab", "LWIN");
		}else if(id == R.id.ll_mouse_menu_close_window){
			sendHotKeyMessage("F4", "LALT");
		}else if(id == R.id.ll_mouse_menu_start_menu){
			sendKeyUpDown("LWIN", 0, true);
			sendKeyUpDown("LWIN", 0, false);
		}else if(id == R.id.ll_mouse_menu_run){
			sendHotKeyMessage("r", "LWIN");
		}else if(id == R.id.ll_mouse_menu_lock_system){
			sendHotKeyMessage("l", "LWIN");
		}else if(id == R.id.ll_mouse_menu_explorer){
			sendHotKeyMessage("e", "LWIN");
		}else if(id == R.id.ll_mouse_menu_task_manager){
			// Presses Ctrl, Shift and Escape in that order and releases them in reverse, so both
			// modifiers are held while Escape goes down and up.
			sendKeyUpDown("LCONTROL", 0, true);
			sendKeyUpDown("LSHIFT", 0, true);
			sendKeyUpDown("ESCAPE", 0, true);
			sendKeyUpDown("ESCAPE", 0, false);
			sendKeyUpDown("LSHIFT", 0, false);
			sendKeyUpDown("LCONTROL", 0, false);
		}else if(id == R.id.ll_mouse_menu_ctrl_alt_del){
			// Sent through the manager's dedicated method rather than as key events, and skipped
			// when there is no manager.
			if(mDesktopPluginManager != null){
				mDesktopPluginManager.sendCtrlAltDel();
			}
		}else if(id == R.id.ll_mouse_menu_save){
			sendHotKeyMessage("s", "LCONTROL");
		}else if(id == R.id.ll_mouse_menu_screenshots){
			sendHotKeyMessage("SNAPSHOT", "LALT");
		}else if(id == R.id.ll_mouse_menu_search){
			sendHotKeyMessage("q", "LWIN");
		}
		// Runs after every click, so the menu closes whichever item was chosen.
		dismiss();
	}
	
	private void sendKeyUpDown(String keyStr, int metaState, boolean status){
		// This null guard, shared with sendHotKeyMessage, lets the popup be built without a
		// manager.
		if(mDesktopPluginManager != null){
			mDesktopPluginManager.sendKeyUpDown(keyStr, metaState, status);
		}
	}
	
	private void sendHotKeyMessage(String key, String metaType){
		if(mDesktopPluginManager != null){
			mDesktopPluginManager.sendHotKeyMessage(key, metaType);
		}
	}
}
