/*
 * Carries a camera parameter-setting request: an outer envelope with key, token and vlCtrNo, plus
 * a nested DataJsonBean holding identity strings and the camera's display, lighting, restart,
 * volume, recording and type settings as plain ints and strings. The usual path is to read a
 * CamParamSettingResp and pass it to the DataJsonBean copy constructor, which seeds the settings
 * from the current values. The caller then changes the settings it wants through setters, fills
 * key, ctrlNo, version and actionName, which that copy leaves null, and attaches the bean with
 * setDataJson. Nothing is validated: every setter stores its argument as given.
 */
package com.oblafen.Parking.net.reqMessage;

import com.oblafen.Parking.net.responseMessage.CamParamSettingResp;

/**
 * Outer envelope whose vlCtrNo is a field separate from the nested bean's ctrlNo, so setting one
 * never updates the other; callers that need both must set both.
 */
public class CamParamSettingReq {
    /**
     * key and token are stored exactly as passed; nothing here generates, checks or refreshes
     * them.
     */
    private String key;
    private String token;
    private String vlCtrNo;
    /**
     * Stays null until setDataJson is called; nothing here creates a default payload.
     */
    private DataJsonBean dataJson;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVlCtrNo() {
        return vlCtrNo;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    public DataJsonBean getDataJson() {
        return dataJson;
    }

    public void setDataJson(DataJsonBean dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Settings payload. A bean made with the no-argument constructor has every int at 0 and every
     * string at null, so any setting the caller does not set reads back as 0 rather than as
     * absent.
     */
    public static class DataJsonBean {
        /**
         * The identity strings key, ctrlNo, version and actionName are never filled by the
         * response constructor and must be set by the caller afterwards.
         */
        private String key;
        /**
         * ctrlNo is reachable through two accessor pairs, getCtrlNo/setCtrlNo and
         * getVlCtrNo/setVlCtrNo, which read and write this same field; whichever setter runs last
         * wins.
         */
        private String ctrlNo;
        /**
         * 版本号
         */
        private String version;
        private String actionName;


        /**
         * 识别区域
         */
        private int RecogSpace;

        /**
         * 启动风扇
         */
        private int OpenFan;

        /**
         * 补光灯模式
         */
        private int LightMode;

        /**
         * 补光灯亮度
         */
        private int LightBright;

        /**
         * 是否允许文本显示
         */
        private int ShowText;

        /**
         * 文本内容
         */
        private String Text;

        /*显示位置X*/
        private int ShowX;

        /*显示位置Y*/
        private int ShowY;

        /**
         * 是否允许日期显示
         */
        private int ShowDate;

        /*日期显示格式*/
        private int ShowDateFormat;

        /**
         * ShowDateX and ShowDateY have no comment of their own; the response constructor copies
         * both straight from the response getters of the same names, just as it does for ShowX and
         * ShowY.
         */
        private int ShowDateX;

        private int ShowDateY;

        /**
         * 是否允许时间显示
         */
        private int ShowTime;

        /*时间显示格式*/
        private int ShowTimeFormat;

        private int ShowTimeX;

        private int ShowTimeY;

        /**
         * 是否显示入口所属运营区
         */
        private int DisplayConstituency;

        /**
         * 是否显示检测结果
         */
        private int DisplayResult;

        /**
         * 是否启动定时重启
         */
        private int Restart;

        /**
         * 定时重启天数
         */
        private int RestartDay;

        /**
         * 定时重启时间
         */
        private int RestartTime;

        /**
         * 重启分支
         */
        private int RestartBranch;

        /**
         * LPR-LED补光灯亮度
         */
        private int LPRLEDLightBright;

        /**
         * LPR-LED开启时长
         */
        private int LPRLEDOpenTime;

        /**
         * LPR-LED关闭时长
         */
        private int LPRLEDCloseTime;

        /**
         * 播报音量
         */
        private int Volume;

        /**
         * 启动时播报的音量
         */
        private int StartTimeVolume;

        /**
         * 结束时播报的音量
         */
        private int EndTimeVolume;

        /**
         * 其他情况播报的音量
         */
        private int OtherVolume;

        /**
         * 是否开启视频录像
         */
        private int IsVideoTape;

        /**
         * 触发后视频录像时长
         */
        private int VideoTapeTime;

        /**
         * 摄像机类型
         */
        private int Type;

        /**
         * 广告内容
         */
        private String AdvertContent;

        /**
         * Leaves every setting at its Java default, 0 or null; use it when building a request from
         * scratch rather than from a fetched response.
         */
        public DataJsonBean() {
        }

        /**
         * Seeds the settings from a previously fetched response so a caller can change a few
         * values and send the rest back unchanged. Each field is copied one-to-one from the getter
         * of the same name on getData(). Because getData() is called again for every field, it
         * must keep returning the same object while this runs, or the bean mixes values from
         * different objects.
         */
        public DataJsonBean(CamParamSettingResp camParamSettingResp) {
            // A null response, or a response whose data is null, is not an error: the bean is left
            // exactly as the no-argument constructor would leave it, with all ints 0 and all
            // strings null, and the caller gets no signal.
            if (null != camParamSettingResp && camParamSettingResp.getData() != null) {
                // Int settings are copied by value; Text and AdvertContent are String references,
                // and Java Strings are immutable, so nothing done to the response later can alter
                // the values held here.
                this.RecogSpace = camParamSettingResp.getData().getRecogSpace();
                this.OpenFan = camParamSettingResp.getData().getOpenFan();
                this.LightMode = camParamSettingResp.getData().getLightMode();
                this.LightBright = camParamSettingResp.getData().getLightBright();
                this.ShowText = camParamSettingResp.getData().getShowText();
                this.Text = camParamSettingResp.getData().getText();
                this.ShowX = camParamSettingResp.getData().getShowX();
                this.ShowY = camParamSettingResp.getData().getShowY();
                this.ShowDate = camParamSettingResp.getData().getShowDate();
                this.ShowDateFormat = camParamSettingResp.getData().getShowDateFormat();
                this.ShowDateX = camParamSettingResp.getData().getShowDateX();
                this.ShowDateY = camParamSettingResp.getData().getShowDateY();
                this.ShowTime = camParamSettingResp.getData().getShowTime();
                this.ShowTimeFormat = camParamSettingResp.getData().getShowTimeFormat();
                this.ShowTimeX = camParamSettingResp.getData().getShowTimeX();
                this.ShowTimeY = camParamSettingResp.getData().getShowTimeY();
                this.DisplayConstituency = camParamSettingResp.getData().getDisplayConstituency();
                this.DisplayResult = camParamSettingResp.getData().getDisplayResult();
                this.Restart = camParamSettingResp.getData().getRestart();
                this.RestartDay = camParamSettingResp.getData().getRestartDay();
                this.RestartTime = camParamSettingResp.getData().getRestartTime();
                this.RestartBranch = camParamSettingResp.getData().getRestartBranch();
                this.LPRLEDLightBright = camParamSettingResp.getData().getLPRLEDLightBright();
                this.LPRLEDOpenTime = camParamSettingResp.getData().getLPRLEDOpenTime();
                this.LPRLEDCloseTime = camParamSettingResp.getData().getLPRLEDCloseTime();
                this.Volume = camParamSettingResp.getData().getVolume();
                this.StartTimeVolume = camParamSettingResp.getData().getStartTimeVolume();
                this.EndTimeVolume = camParamSettingResp.getData().getEndTimeVolume();
                this.OtherVolume = camParamSettingResp.getData().getOtherVolume();
                this.IsVideoTape = camParamSettingResp.getData().getIsVideoTape();
                this.VideoTapeTime = camParamSettingResp.getData().getVideoTapeTime();
                this.Type = camParamSettingResp.getData().getType();
                this.AdvertContent = camParamSettingResp.getData().getAdvertContent();
            }
        }

        public String getAdvertContent() {

            return AdvertContent;
        }

        public void setAdvertContent(String advertContent) {
            this.AdvertContent = advertContent;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Alias of getCtrlNo that returns ctrlNo; this nested class has no separate vlCtrNo field.
         */
        public String getVlCtrNo() {
            return ctrlNo;
        }

        /**
         * Writes ctrlNo. For example, setVlCtrNo("A") followed by setCtrlNo("B") leaves both
         * getVlCtrNo and getCtrlNo returning "B".
         */
        public void setVlCtrNo(String vlCtrNo) {
            this.ctrlNo = vlCtrNo;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCtrlNo() {
            return ctrlNo;
        }

        public void setCtrlNo(String ctrlNo) {
            this.ctrlNo = ctrlNo;
        }

        public int getRecogSpace() {
            return RecogSpace;
        }

        /**
         * No this. is needed because Java names are case-sensitive and the parameter recogSpace
         * differs from the field RecogSpace. Renaming the parameter to RecogSpace would turn this
         * line into a self-assignment that silently leaves the field unchanged.
         */
        public void setRecogSpace(int recogSpace) {
            RecogSpace = recogSpace;
        }

        public int getOpenFan() {
            return OpenFan;
        }

        public void setOpenFan(int openFan) {
            OpenFan = openFan;
        }

        public int getLightMode() {
            return LightMode;
        }

        public void setLightMode(int lightMode) {
            LightMode = lightMode;
        }

        public int getLightBright() {
            return LightBright;
        }

        public void setLightBright(int lightBright) {
            LightBright = lightBright;
        }

        public int getShowText() {
            return ShowText;
        }

        public void setShowText(int showText) {
            ShowText = showText;
        }

        /**
         * Text is a String like AdvertContent; a null passed to the setter or copied from the
         * response is kept as null with no substitution.
         */
        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public int getShowX() {
            return ShowX;
        }

        public void setShowX(int showX) {
            ShowX = showX;
        }

        public int getShowY() {
            return ShowY;
        }

        public void setShowY(int showY) {
            ShowY = showY;
        }

        public int getShowDate() {
            return ShowDate;
        }

        public void setShowDate(int showDate) {
            ShowDate = showDate;
        }

        public int getShowDateFormat() {
            return ShowDateFormat;
        }

        public void setShowDateFormat(int showDateFormat) {
            ShowDateFormat = showDateFormat;
        }

        public int getShowDateX() {
            return ShowDateX;
        }

        public void setShowDateX(int showDateX) {
            ShowDateX = showDateX;
        }

        public int getShowDateY() {
            return ShowDateY;
        }

        public void setShowDateY(int showDateY) {
            ShowDateY = showDateY;
        }

        public int getShowTime() {
            return ShowTime;
        }

        public void setShowTime(int showTime) {
            ShowTime = showTime;
        }

        public int getShowTimeFormat() {
            return ShowTimeFormat;
        }

        public void setShowTimeFormat(int showTimeFormat) {
            ShowTimeFormat = showTimeFormat;
        }

        public int getShowTimeX() {
            return ShowTimeX;
        }

        public void setShowTimeX(int showTimeX) {
            ShowTimeX = showTimeX;
        }

        public int getShowTimeY() {
            return ShowTimeY;
        }

        public void setShowTimeY(int showTimeY) {
            ShowTimeY = showTimeY;
        }

        public int getDisplayConstituency() {
            return DisplayConstituency;
        }

        public void setDisplayConstituency(int displayConstituency) {
            DisplayConstituency = displayConstituency;
        }

        public int getDisplayResult() {
            return DisplayResult;
        }

        public void setDisplayResult(int displayResult) {
            DisplayResult = displayResult;
        }

        /**
         * Restart, RestartDay, RestartTime and RestartBranch are independent ints; nothing here
         * checks one against another or bounds their ranges.
         */
        public int getRestart() {
            return Restart;
        }

        public void setRestart(int restart) {
            Restart = restart;
        }

        public int getRestartDay() {
            return RestartDay;
        }

        public void setRestartDay(int restartDay) {
            RestartDay = restartDay;
        }

        public int getRestartTime() {
            return RestartTime;
        }

        public void setRestartTime(int restartTime) {
            RestartTime = restartTime;
        }

        public int getRestartBranch() {
            return RestartBranch;
        }

        public void setRestartBranch(int restartBranch) {
            RestartBranch = restartBranch;
        }

        public int getLPRLEDLightBright() {
            return LPRLEDLightBright;
        }

        /**
         * Here the parameter has exactly the field's name, so this. is required; dropping it would
         * assign the parameter to itself and leave the field unchanged.
         */
        public void setLPRLEDLightBright(int LPRLEDLightBright) {
            this.LPRLEDLightBright = LPRLEDLightBright;
        }

        public int getLPRLEDOpenTime() {
            return LPRLEDOpenTime;
        }

        public void setLPRLEDOpenTime(int LPRLEDOpenTime) {
            this.LPRLEDOpenTime = LPRLEDOpenTime;
        }

        public int getLPRLEDCloseTime() {
            return LPRLEDCloseTime;
        }

        public void setLPRLEDCloseTime(int LPRLEDCloseTime) {
            this.LPRLEDCloseTime = LPRLEDCloseTime;
        }

        /**
         * None of the four volume setters checks a range, so any int, including a negative one, is
         * stored as given.
         */
        public int getVolume() {
            return Volume;
        }

        public void setVolume(int volume) {
            Volume = volume;
        }

        public int getStartTimeVolume() {
            return StartTimeVolume;
        }

        public void setStartTimeVolume(int startTimeVolume) {
            StartTimeVolume = startTimeVolume;
        }

        public int getEndTimeVolume() {
            return EndTimeVolume;
        }

        public void setEndTimeVolume(int endTimeVolume) {
            EndTimeVolume = endTimeVolume;
        }

        public int getOtherVolume() {
            return OtherVolume;
        }

        public void setOtherVolume(int otherVolume) {
            OtherVolume = otherVolume;
        }

        /**
         * The getter is named getIsVideoTape because IsVideoTape is an int, not a boolean, and the
         * is-prefixed getter style applies only to boolean properties.
         */
        public int getIsVideoTape() {
            return IsVideoTape;
        }

        public void setIsVideoTape(int isVideoTape) {
            IsVideoTape = isVideoTape;
        }

        public int getVideoTapeTime() {
            return VideoTapeTime;
        }

        public void setVideoTapeTime(int videoTapeTime) {
            VideoTapeTime = videoTapeTime;
        }

        /**
         * Type is a plain int; nothing here maps it to a named camera kind, so callers must pass
         * the numeric code directly.
         */
        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        /**
         * Builds a one-line dump for logging, quoting string fields and printing ints bare. A null
         * string prints inside the quotes, for example key='null'.
         */
        @Override
        public String toString() {
            return "DataJsonBean{" +
                    "key='" + key + '\'' +
                    ", ctrlNo='" + ctrlNo + '\'' +
                    ", version='" + version + '\'' +
                    ", actionName='" + actionName + '\'' +
                    ", RecogSpace=" + RecogSpace +
                    ", OpenFan=" + OpenFan +
                    ", LightMode=" + LightMode +
                    ", LightBright=" + LightBright +
                    ", ShowText=" + ShowText +
                    ", Text='" + Text + '\'' +
                    ", ShowX=" + ShowX +
                    ", ShowY=" + ShowY +
                    ", ShowDate=" + ShowDate +
                    ", ShowDateFormat=" + ShowDateFormat +
                    ", ShowDateX=" + ShowDateX +
                    ", ShowDateY=" + ShowDateY +
                    ", ShowTime=" + ShowTime +
                    ", ShowTimeFormat=" + ShowTimeFormat +
                    ", ShowTimeX=" + ShowTimeX +
                    ", ShowTimeY=" + ShowTimeY +
                    ", DisplayConstituency=" + DisplayConstituency +
                    ", DisplayResult=" + DisplayResult +
                    ", Restart=" + Restart +
                    ", RestartDay=" + RestartDay +
                    ", RestartTime=" + RestartTime +
                    ", RestartBranch=" + RestartBranch +
                    ", LPRLEDLightBright=" + LPRLEDLightBright +
                    ", LPRLEDOpenTime=" + LPRLEDOpenTime +
                    ", LPRLEDCloseTime=" + LPRLEDCloseTime +
                    ", Volume=" + Volume +
                    ", StartTimeVolume=" + StartTimeVolume +
                    ", EndTimeVolume=" + EndTimeVolume +
                    ", OtherVolume=" + OtherVolume +
                    ", IsVideoTape=" + IsVideoTape +
                    ", VideoTapeTime=" + VideoTapeTime +
                    ", Type=" + Type +
                    '}';
        }
    }
}
