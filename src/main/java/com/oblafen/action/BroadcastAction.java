/*
 * Holds one broadcast action string, shared across the app as a static field.
 */
package com.oblafen.action;

/**
 * 广播Action常量管理
 */

public class BroadcastAction {

    public static String LAUNCH_APP="action.LAUNCH_APP";
}
