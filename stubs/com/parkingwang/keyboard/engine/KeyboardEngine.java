// Stand-in for the parkingwang vehicle keyboard (com.parkingwang.keyboard.engine.KeyboardEngine):
// decides which keys the keyboard offers for each character of a Chinese plate number, and
// whether the OK key is shown.
package com.parkingwang.keyboard.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyboardEngine {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    // Plates use no I and no O (they read as 1 and 0).
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String ORDINARY_LAST = "学警港澳挂领";

    private boolean mHideOKKey;

    public void setHideOKKey(boolean hideOKKey) {
        mHideOKKey = hideOKKey;
    }

    public boolean isHideOKKey() {
        return mHideOKKey;
    }

    /**
     * The characters that may be typed at {@code index} of a plate of {@code fieldCount}
     * characters (7 ordinary, 8 new-energy): a province first, then a letter, then letters and
     * digits; the last character of an ordinary plate may also be a special suffix.
     */
    public List<String> getKeys(int index, int fieldCount) {
        String chars;
        if (index <= 0) {
            chars = PROVINCES;
        } else if (index == 1) {
            chars = LETTERS;
        } else if (index == fieldCount - 1 && fieldCount == 7) {
            chars = DIGITS + LETTERS + ORDINARY_LAST;
        } else {
            chars = DIGITS + LETTERS;
        }
        return new ArrayList<>(Arrays.asList(chars.split("(?!^)")));
    }
}
