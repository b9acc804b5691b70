package com.oblafen.peergine;

/**
 * pgLive相关功能接口
 * 用于设置视频，音频参数
 */

interface ILiveSetting {
    /**
     * 设置音频抑制
     * @param iDebug 抑制级别
     * @param iDelay 语音激活检测延。 单位ms
     * @param iKeep  语音激活检测保持。 单位ms
     */
    boolean setAudioSuppress(int iDebug, int iDelay, int iKeep);

    /**
     * 设置音频增益
     * @param iVolumeGate 增益级别
     *                    例：SetVolumeGate(12)设置增益级别为12
     */

    boolean setVolumeGate(int iVolumeGate);

    /**
     * 设置回音消除
     * @param iEnable
     */

    boolean SetMobileAec(int iEnable);

    /**
     * 开启本地录像
     */
    void startRecord();

    /**
     * 开启录音
     */
    void startRecordAudio();


    /**
     * 停止录音/录像
     */
    void stopRecord();

    /**
     * 设置静音
     */
    void setAudioMuteOn();

    /**
     * 取消静音
     */
    void setAudioMuteOff();

    /**
     * SURFACE大图抓拍
     * @param path 路径
     */
    void startCameraSnap(String path);

    /**
     * 相机待机显示画面旋转
     * @param rotate 旋转角度{90,180,270}
     */
    void setRotate(int rotate);

    /**
     * 视频显示模式
     * @param mode {
     * Full: 0; 适中显示
     * Stretch: 1; 拉伸显示
     * Best:2 最佳显示
     * }
     */
    void setVideoMode(int mode);

    /**
     * 用户消息传递接口
     * @param msg
     */
    void sendMsg(String msg);

}
