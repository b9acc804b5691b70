/*
 * Collects fixed string keys for call-related values: lane controller numbers, the video flag, the
 * monitor type, and the hang-up and resume signals. Code that stores a value and code that reads
 * it must use the same constant for the lookup to match.
 */
package com.oblafen.constant;

public class CallConstant {


    public static final String KEY_INTENT_PARAM = "key.KEY_INTENT_PARAM";
    /**
     * 车道控制机的坐席号
     */
    public static final String KEY_TERMINAL_NO = "key.TERMINAL_NO";


    /**
     * 车道控制机的编号
     */
    public static final String KEY_LANE_CTRL_NO = "key.LANE_CTRL_NO";


    /**
     * 设置是否可以发送视频
     */
    public static final String KEY_CALL_VIDEO_ENABLED = "key.CALL_VIDEO_ENABLED";

    /**
     * 监视类型标识
     */
    public static final String KEY_MONITOR_TYPE = "key.MONITOR_TYPE";

    /**
     * 主动挂断电话
     */
    public static final String KEY_CLOSE_TAG = "key.CLOSE_TAG";
    /**
     * Shares the comment above with KEY_CLOSE_TAG, but it is a separate key with its own string.
     */
    public static final String KEY_CLOSE_CALL = "key.CLOSE_CALL";

    /**
     * 重新接听电话
     */
    public static final String KEY_RESUME_CALL = "key.RESUME_CALL";

    /**
     * 车道视频显示控制字段
     */
    public static final String KEY_LANE_VIDEO_FROM = "key.LANE_CTRL_VIDEO_FROM";
}
