/*
 * Lists the ways a call can end and maps each to a status number for reporting.
 * getUploadPlatformStatus returns 0 for Hangup, Terminated and NormalEnd, 4 for TimeoutEnd, 5 for
 * Canceled, and 8 after the switch.
 */
package com.oblafen.Parking.pglive;

/**
 * Live呼叫结束原因
 */
public enum LiveEndReason {
    /**
     * 主动挂断
     */
    Hangup(0),
    /**
     * 对方挂断
     */
    Terminated(2),
    /**
     * 通话时长超时
     */
    TimeoutEnd(3),
    /**
     * 正常挂断
     */
    NormalEnd(4),
    /**
     * 取消
     */
    Canceled(5);


    private final int mValue;

    LiveEndReason(int value) {
        mValue = value;
    }

    //region 上报状态
    public static int getUploadPlatformStatus(LiveEndReason liveEndReason) {
        // Several reasons share 0, so a status cannot be mapped back to one reason.
        switch (liveEndReason) {
            case Terminated:
                return 0;

            case Hangup:
                return 0;

            case TimeoutEnd:
                return 4;

            case NormalEnd:
                return 0;

            case Canceled:
                return 5;
        }
        //未知原因
        return 8;
    }
//endregion
}
