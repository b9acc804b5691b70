/*
 * Builds two static lookup tables once, when the class loads, for turning local key input into the
 * key names sent to the remote host. The first maps Android key codes: letters and digits map to
 * their lowercase character, function keys to F1 to F12, and the rest to named keys or
 * punctuation. The second maps a few single committed characters to key names. Both are public
 * HashMaps that the static block fills in; a lookup that finds no entry returns null.
 */
package com.brivatia.sunlogin.entity;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Android按键与远程主机按键名的对应，名称与界面键盘发送的一致（字母、数字用小写字符，
 * 其他用按键名，如 TAB、DEL、ESCAPE、LWIN）
 */
public class KeyMapping {

	/** Android 键码 -> 远程按键名 */
	public static final Map<Integer, String> mAndroidKeysMap = new HashMap<Integer, String>();

	/** 输入法提交的单个字符 -> 远程按键名（其余字符按文本发送） */
	public static final Map<String, String> mAndroidStringMap = new HashMap<String, String>();

	static {
		// Relies on KEYCODE_A to KEYCODE_Z being consecutive codes, so code A+i pairs with 'a'+i.
		// For example, i = 2 gives KEYCODE_C -> "c".
		for (int i = 0; i < 26; i++) {
			mAndroidKeysMap.put(KeyEvent.KEYCODE_A + i, String.valueOf((char) ('a' + i)));
		}
		// Digit codes are also consecutive: i = 7 maps KEYCODE_7 to "7".
		for (int i = 0; i < 10; i++) {
			mAndroidKeysMap.put(KeyEvent.KEYCODE_0 + i, String.valueOf((char) ('0' + i)));
		}
		// i runs from 0 to 11, so the names run from "F1" (i = 0) to "F12" (i = 11).
		for (int i = 0; i < 12; i++) {
			mAndroidKeysMap.put(KeyEvent.KEYCODE_F1 + i, "F" + (i + 1));
		}
		mAndroidKeysMap.put(KeyEvent.KEYCODE_DEL, "DEL");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_FORWARD_DEL, "DELETE");
		// The main Enter key and the numpad Enter send the same name.
		mAndroidKeysMap.put(KeyEvent.KEYCODE_ENTER, "RETURN");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_NUMPAD_ENTER, "RETURN");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_TAB, "TAB");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_SPACE, "SPACE");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_ESCAPE, "ESCAPE");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_INSERT, "INSERT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_MOVE_HOME, "HOME");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_MOVE_END, "END");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_PAGE_UP, "PRIOR");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_PAGE_DOWN, "NEXT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_DPAD_LEFT, "LEFT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_DPAD_UP, "UP");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, "RIGHT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_DPAD_DOWN, "DOWN");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, "LSHIFT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, "RSHIFT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_CTRL_LEFT, "LCONTROL");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_CTRL_RIGHT, "RCONTROL");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_ALT_LEFT, "LALT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_ALT_RIGHT, "RALT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_META_LEFT, "LWIN");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_META_RIGHT, "RWIN");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_CAPS_LOCK, "CAPITAL");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_SYSRQ, "SNAPSHOT");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_COMMA, ",");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_PERIOD, ".");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_MINUS, "-");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_EQUALS, "=");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_SEMICOLON, ";");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_APOSTROPHE, "'");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_SLASH, "/");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_BACKSLASH, "\\");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_LEFT_BRACKET, "[");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_RIGHT_BRACKET, "]");
		mAndroidKeysMap.put(KeyEvent.KEYCODE_GRAVE, "`");

		// The lookup uses the whole committed string, so a multi-character commit such as "\n\n"
		// finds no entry.
		mAndroidStringMap.put("\n", "RETURN");
		mAndroidStringMap.put("\t", "TAB");
		mAndroidStringMap.put(" ", "SPACE");
	}
}
