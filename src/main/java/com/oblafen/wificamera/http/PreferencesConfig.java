/*
 * Typed accessors over app-wide key-value preferences. Each setter writes one value through
 * PreferencesUtil.setParam and each getter reads it through PreferencesUtil.getParam, keyed by the
 * toString of a PreferencesType constant, with a fallback value passed for when nothing is stored.
 * Every method except the printer pair reaches storage through App.getContext(), so the
 * application context must exist before any call. A getter and setter of one setting must use the
 * same key and value type. PlatformManager reads the platform index and talking mode from here.
 */
package com.oblafen.wificamera.http;

import android.content.Context;

import com.oblafen.wificamera.base.App;

public class PreferencesConfig {

    /**
     * 设置本地存储保存查询用户名
     *
     * @param userName userName
     */
    public static void setLocalUserName(String userName) {
        // Overwrites any stored user name under USER_NAME.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.USER_NAME.toString(), userName);
    }

    /**
     * 获取本地存储查询用户名
     *
     * @return userName
     */
    public static String getLocalUserName() {
        // Fallback is the empty string when no name has been saved.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.USER_NAME.toString(), "");
    }


    /**
     * 设置本地查询密码
     *
     * @param userPwd userPwd
     */
    public static void setLocalUserPwd(String userPwd) {
        // Stores the string exactly as given, under USER_PSWD.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.USER_PSWD.toString(), userPwd);
    }

    /**
     * 获取本地查询密码
     *
     * @return userPwd
     */
    public static String getLocalUserPwd() {
        // Fallback is the empty string when nothing has been saved.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.USER_PSWD.toString(), "");
    }

    /**
     * 设置登录状态
     *
     * @param loginStatus loginSatus
     */
    public static void setLoginStatus(boolean loginStatus) {
        // Stores a boolean under USER_LOG_STATUS, which getLoginStatus reads.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.USER_LOG_STATUS.toString(), loginStatus);
    }

    /**
     * 获取登录状态
     *
     * @return loginstatus
     */
    public static boolean getLoginStatus() {
        // Stays false until setLoginStatus(true) has been called.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.USER_LOG_STATUS.toString(), false);
    }

    /**
     * 是否为第一次登录
     * */
    public static boolean getLoginFirst(){
        // The fallback is true, so a fresh install reports a first login until
        // setLoginFirst(false) is called.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.LOGIN_FIRST.toString(), true);
    }

    /**
     * 设置是否为第一次登录
     * */
    public static void setLoginFirst(boolean isFirst){
        // Passing false here makes getLoginFirst return false from then on.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.LOGIN_FIRST.toString(), isFirst);
    }

    /**
     * 获取打印功能开关
     */
    public static boolean getPrinterEnable(Context context) {
        // Uses the caller's context instead of App.getContext(); the fallback is false.
        return PreferencesUtil.getParam(context, PreferencesType.PRINTER_ENABLE.toString(), false);
    }

    /**
     * 设置打印功能开关
     */
    public static void setPrinterEnable(Context context, boolean enable) {
        // Uses the supplied context, unlike most setters here.
        PreferencesUtil.setParam(context, PreferencesType.PRINTER_ENABLE.toString(), enable);
    }

    /**
     * 获取入口通道名
     */
    public static String getInChannelName() {
        // Fallback is the empty string when no entrance name has been set.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.IN_CHANNEL_NAME.toString(), "");
    }

    /**
     * 设置停车场入口名称
     *
     * @param inChannelName inChannelName
     */
    public static void setInChannelName(String inChannelName) {
        // Stores the name under IN_CHANNEL_NAME, which getInChannelName reads.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.IN_CHANNEL_NAME.toString(), inChannelName);
    }


    /**
     * 设置停车场出口名称
     *
     * @param outChannelName outChannelName
     */
    public static void setOutChannelName(String outChannelName) {
        // Stores the name under OUT_CHANNEL_NAME, which the getter below reads.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.OUT_CHANNEL_NAME.toString(), outChannelName);
    }

    /**
     * 获取停车场出口名称
     *
     * @return outChannelName
     */
    public static String getOutChannelName() {
        // Fallback is the empty string when no exit name has been set.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.OUT_CHANNEL_NAME.toString(), "");
    }

    /**
     * 设置禁止再次入场功能开关
     *
     * @param enable prohibitAdmission
     */
    public static void setProhibitAdmissionEnable(boolean enable) {
        // Stores the switch under PROHIBIT_ADMISSION_ENABLE.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.PROHIBIT_ADMISSION_ENABLE.toString(), enable);
    }

    /**
     * 获取禁止再次入场功能开关
     *
     * @return prohibitAdmission
     */
    public static boolean getProhibitAdmissionEnable() {
        // The switch is off by default, with a fallback of false.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.PROHIBIT_ADMISSION_ENABLE.toString(), false);
    }

    /**
     * 设置基础地址
     *
     * @param baseUrl baseURL
     */

    public static void setBaseURL(String baseUrl) {
        // Stores the address string under SET_BASE_URL exactly as given.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.SET_BASE_URL.toString(), baseUrl);
    }

    /**
     * 获取基础地址
     *
     * @return baseURL
     */
    public static String getBaseURL() {
        // Fallback is the empty string, so callers must treat empty as not set.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.SET_BASE_URL.toString(), "");
    }

    /**
     * 设置呼叫中心地址类型
     *
     * @param callCenterAdressRelease callCenterAdressRelease
     */
    public static void setReleaseMode(int callCenterAdressRelease) {
        // Stores an int under CALLCENTERADRESS_RELEASE, which getReleaseMode reads.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.CALLCENTERADRESS_RELEASE.toString(), callCenterAdressRelease);
    }


    /**
     * 获取呼叫中心地址类型
     *
     * @return callCenterAdressRelease
     */
    public static int getReleaseMode() {
        // Fallback is 0 when nothing has been stored.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.CALLCENTERADRESS_RELEASE.toString(), 0);
    }

    /**
     * 设置呼叫中心有效时间
     *
     * @param validTime validTime
     */
    public static void setCallValidTime(int validTime) {
        // Stores an int under CALLCENTER_VALIDTIME.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.CALLCENTER_VALIDTIME.toString(), validTime);
    }

    /**
     * 获取呼叫中心有效时间
     *
     * @return validTime
     */
    public static int getCallValidTime() {
        // Fallback is 30 when no value has been stored.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.CALLCENTER_VALIDTIME.toString(), 30);
    }

    /**
     * 设置华为token
     *
     * @param huaWeiToken token
     */
    public static void setHuaWeiToken(String huaWeiToken) {
        // Stores the token under HUAWEI_TOKEN, which the getter below reads.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.HUAWEI_TOKEN.toString(), huaWeiToken);
    }

    /**
     * 获取华为token
     *
     * @return token
     */
    public static String getHuaWeiToken() {
        // Fallback is the empty string when no token has been saved.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.HUAWEI_TOKEN.toString(), "");
    }

    /**
     * 设置来电是否发送声音
     *
     * @param enable true，发送；false，不发送
     */
    public static void setIncomingCallShouldSound(boolean enable) {
        // Stores the flag under INCOMING_CALL_SOUND.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.INCOMING_CALL_SOUND.toString(), enable);
    }

    /**
     * 获取来电是否发送声音
     *
     * @return true，发送；false，不发送
     */
    public static boolean isIncomingCallShouldSound() {
        // The fallback is true, so sound is on until it is explicitly disabled.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.INCOMING_CALL_SOUND.toString(), true);
    }

    /**
     * 设置来电是否发送震动
     *
     * @param enable true，发送；false，不发送
     */
    public static void setIncomingCallShouldVibration(boolean enable) {
        // Stores the flag under INCOMING_CALL_VIBRATION.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.INCOMING_CALL_VIBRATION.toString(), enable);
    }

    /**
     * 获取来电是否发送震动
     *
     * @return true，发送；false，不发送
     */
    public static boolean isIncomingCallShouldVibration() {
        // The fallback is true, so vibration is on until it is explicitly disabled.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.INCOMING_CALL_VIBRATION.toString(), true);
    }

    /*
     * 获取后台自动接听电话状态
     * */
    public static boolean getAutoRecvPhone() {
        // The fallback is false, so auto-answer stays off until it is enabled.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.TALK_AUTO_RECV.toString(), false);
    }

    /*
     * 设置后台自动接听功能
     * */
    public static void setAutoRecvPhone(boolean bEnable) {
        // Stores the flag under TALK_AUTO_RECV, which getAutoRecvPhone reads.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.TALK_AUTO_RECV.toString(), bEnable);
    }

    /**
     * 设置ISP供应商
     * **/
    public static void setIspNo(String ispno){
        // Stores the string under ISP_NO.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.ISP_NO.toString(), ispno);
    }

    /**
     * 获取ISP供应商
     * **/
    public static String getIspNo(){
        // Fallback is the empty string when nothing has been stored.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.ISP_NO.toString(), "");
    }

    /**
     * 平台接口地址索引
     * **/
    public static void setPlatformIndex(int index){
        // PlatformManager reads this index and resets any value beyond its list back to 0.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.PLATFORM_CONNECT_INDEX.toString(), index);
    }

    public static int getPlatformIndex(){
        // The fallback 0 selects the first platform entry.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.PLATFORM_CONNECT_INDEX.toString(), 0);
    }


    /**
     * 设置上次操作的车场
     * */
    public static void setLastParkKey(String parkKey){
        // Stores the key under PARK_KEY.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.PARK_KEY.toString(), parkKey);
    }

    /**
     * 获取上次操作的车场
     * */
    public static String getLastParkKey(){
        // Fallback is the empty string when no park has been recorded.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.PARK_KEY.toString(), "");
    }

    /**
     * 是否已同意隐私政策
     * */
    public static void setPrivatePolicyAgreed(boolean agreed){
        // Stores the flag under PRIVATE_POLICY_AGREED.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.PRIVATE_POLICY_AGREED.toString(), agreed);
    }

    /**
     * 是否已同意隐私政策
     * */
    public static boolean isPrivatePolicyAgreed(){
        // Stays false until setPrivatePolicyAgreed(true) has been called.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.PRIVATE_POLICY_AGREED.toString(), false);
    }

    /**
     * 设置工作状态
     * */
    public static void setWorkStatus(int status){
        // Stores an int under WORK_STATUS.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.WORK_STATUS.toString(), status);
    }

    public static int getWorkStatus(){
        // Fallback is 0 when nothing has been stored.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.WORK_STATUS.toString(), 0);

    }

    /**
     * 设置对讲模式
     * */
    public static void setTalkingMode(int mode){
        // The value 1 makes PlatformManager.isT30Mode return true.
        PreferencesUtil.setParam(App.getContext(), PreferencesType.TALKING_MODE.toString(), mode);
    }

    public static int getTalkingMode(){
        // Fallback is 0, which isT30Mode treats as not T30.
        return PreferencesUtil.getParam(App.getContext(), PreferencesType.TALKING_MODE.toString(), 0);

    }

}
