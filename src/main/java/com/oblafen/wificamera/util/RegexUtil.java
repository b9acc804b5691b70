package com.oblafen.wificamera.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 车牌号、手机号校验
 */
public class RegexUtil {

    // 省份简称
    private static final String PROVINCE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]";
    // 车牌字母（不含 I、O）或数字
    private static final String CHAR = "[A-HJ-NP-Z0-9]";

    /**
     * 普通车牌（7 位）：省份 + 发牌机关字母 + 4 位字母数字 + 1 位字母数字或挂/学/警/港/澳
     */
    private static final Pattern NORMAL = Pattern.compile(
            "^" + PROVINCE + "[A-Z]" + CHAR + "{4}[A-HJ-NP-Z0-9挂学警港澳]$");
    /**
     * 新能源车牌（8 位）：小型车 D/F + 字母数字 + 4 位数字；大型车 5 位数字 + D/F
     */
    private static final Pattern NEW_ENERGY = Pattern.compile(
            "^" + PROVINCE + "[A-Z]((?:[DF]" + CHAR + "[0-9]{4})|(?:[0-9]{5}[DF]))$");
    /**
     * 手机号
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9][0-9]{9}$");

    /**
     * 校验车牌号
     *
     * @param cph           车牌号
     * @param onlyNewEnergy true 只认新能源车牌；false 普通或新能源车牌都可以
     * @return 合法返回 true
     */
    public static boolean CheckUpCPH(String cph, boolean onlyNewEnergy) {
        if (TextUtils.isEmpty(cph)) {
            return false;
        }
        if (onlyNewEnergy) {
            return isCheckNewEnergy(cph);
        }
        return NORMAL.matcher(cph).matches() || isCheckNewEnergy(cph);
    }

    /**
     * 是否新能源车牌
     */
    public static boolean isCheckNewEnergy(String cph) {
        return !TextUtils.isEmpty(cph) && NEW_ENERGY.matcher(cph).matches();
    }

    /**
     * 是否手机号
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
