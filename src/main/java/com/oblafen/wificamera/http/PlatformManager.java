/*
 * Keeps the list of selectable server platforms and resolves the active one from the index stored
 * in PreferencesConfig. init must run before getCurrentPlatform, or the list is empty and get
 * throws.
 */
package com.oblafen.wificamera.http;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {

    private static List<PlatformBean> mPlatformList = new ArrayList<>();

    /**
     * Appends entries, so a second call duplicates all three. The order fixes the indices 0, 1 and
     * 2.
     */
    public static void init() {
        mPlatformList.add(new PlatformBean("智慧停车-正式平台", "http://api.prod.example", "http://api.prod.example", "http://wx.prod.example"));
        mPlatformList.add(new PlatformBean("智慧停车-测试平台", "http://api.test.example", "http://api.test.example", "http://wx.test.example"));
        mPlatformList.add(new PlatformBean("智慧停车-项目平台", "http://api.project.example", "http://api.project.example", "http://wx.project.example"));
    }

    public static List<PlatformBean> getPlatformList() {
        return mPlatformList;
    }

    /**
     * True only when the second entry, index 1, is selected.
     */
    public static boolean isDebug(){
        return PreferencesConfig.getPlatformIndex() == 1;
    }

    /**
     * 获取当前使用平台地址
     */
    public static PlatformBean getCurrentPlatform() {
        // A stored index past the end, such as 3 with three entries, is reset and saved as 0. A
        // negative index is not caught here, and get throws.
        if (PreferencesConfig.getPlatformIndex() >= mPlatformList.size()) {
            PreferencesConfig.setPlatformIndex(0);
        }
        return mPlatformList.get(PreferencesConfig.getPlatformIndex());
    }

    /**
     * 对讲模式是否为T30模式
     * */
    public static boolean isT30Mode(){
        // Talking mode 1 counts as T30 mode; the fallback 0 does not.
        return 1 == PreferencesConfig.getTalkingMode();
    }
}
