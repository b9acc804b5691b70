/*
 * Wraps a camera parameter set as plain data: the outer object holds only a DataBean, and the
 * DataBean holds thirty-three settings, thirty-one ints and two strings, Text and AdvertContent.
 * No value is range-checked or converted: each setter stores what it receives and each getter
 * returns it. Any setting that is never set stays at 0 or null. Calling toString on the outer
 * object delegates to DataBean.toString, so one call prints the whole parameter set.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * 相机参数设置响应消息
 */
public class CamParamSettingResp {
    /**
     * The only field. It stays null until setData is called, and toString then prints data=null
     * rather than throwing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls DataBean.toString on a non-null data, so the output nests the
        // full field list inside this wrapper's braces.
        return "CamParamSettingResp{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested class, so a DataBean can be built and filled on its own and then attached with
     * setData.
     */
    public static class DataBean {

        @Override
        public String toString() {
            // Prints all thirty-three fields in declaration order. Java allows fields to be used
            // in a method placed above their declarations. Text is wrapped in single quotes, but
            // AdvertContent, the other string, is not, so a null advert prints as null while a
            // null text prints as 'null'.
            return "DataBean{" +
                    "RecogSpace=" + RecogSpace +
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
                    ", AdvertContent=" + AdvertContent +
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

        /**
         * Every int field defaults to 0, so a setting that was never received cannot be told apart
         * from one explicitly set to 0.
         */
        private int RecogSpace;
        private int OpenFan;
        private int LightMode;
        private int LightBright;
        private int ShowText;
        /**
         * One of only two String fields, the other being AdvertContent. Both default to null
         * rather than an empty string.
         */
        private String Text;
        private int ShowX;
        private int ShowY;
        /**
         * ShowDate, ShowDateFormat and the ShowDateX and ShowDateY pair are stored as separate
         * ints, and no code here links a flag to its format or coordinates. The text and time
         * groups work the same way.
         */
        private int ShowDate;
        private int ShowDateFormat;
        private int ShowDateX;
        private int ShowDateY;
        private int ShowTime;
        private int ShowTimeFormat;
        private int ShowTimeX;
        private int ShowTimeY;
        private int DisplayConstituency;
        private int DisplayResult;
        private int Restart;
        private int RestartDay;
        /**
         * Declared between RestartDay and RestartTime, and toString follows this same position, so
         * the printed order matches the declarations.
         */
        private String AdvertContent;
        private int RestartTime;
        private int RestartBranch;
        private int LPRLEDLightBright;
        private int LPRLEDOpenTime;
        private int LPRLEDCloseTime;
        /**
         * Volume, StartTimeVolume, EndTimeVolume and OtherVolume are four independent ints;
         * nothing here ties them together or checks one against another.
         */
        private int Volume;
        private int StartTimeVolume;
        private int EndTimeVolume;
        private int OtherVolume;
        private int IsVideoTape;
        private int VideoTapeTime;
        private int Type;

        public String getAdvertContent() {
            return AdvertContent;
        }

        /**
         * The parameter differs from the field only in case, and Java names are case-sensitive, so
         * this bare assignment reaches the field without needing this.
         */
        public void setAdvertContent(String advertContent) {
            AdvertContent = advertContent;
        }

        /**
         * Written on one line each, but these behave exactly like the other accessors: a direct
         * store and return with no checks.
         */
        public int getRecogSpace() { return RecogSpace; }
        public void setRecogSpace(int RecogSpace) { this.RecogSpace = RecogSpace; }
        public int getOpenFan() {
            return OpenFan;
        }

        /**
         * The parameter has the same name as the field and hides it, so this. is needed here and
         * in every setter below. Without it, the parameter would be assigned to itself and the
         * field would stay unchanged.
         */
        public void setOpenFan(int OpenFan) {
            this.OpenFan = OpenFan;
        }

        public int getLightMode() {
            return LightMode;
        }

        public void setLightMode(int LightMode) {
            this.LightMode = LightMode;
        }

        public int getLightBright() {
            return LightBright;
        }

        public void setLightBright(int LightBright) {
            this.LightBright = LightBright;
        }

        public int getShowText() {
            return ShowText;
        }

        public void setShowText(int ShowText) {
            this.ShowText = ShowText;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public int getShowX() {
            return ShowX;
        }

        public void setShowX(int ShowX) {
            this.ShowX = ShowX;
        }

        public int getShowY() {
            return ShowY;
        }

        public void setShowY(int ShowY) {
            this.ShowY = ShowY;
        }

        public int getShowDate() {
            return ShowDate;
        }

        public void setShowDate(int ShowDate) {
            this.ShowDate = ShowDate;
        }

        public int getShowDateFormat() {
            return ShowDateFormat;
        }

        public void setShowDateFormat(int ShowDateFormat) {
            this.ShowDateFormat = ShowDateFormat;
        }

        public int getShowDateX() {
            return ShowDateX;
        }

        public void setShowDateX(int ShowDateX) {
            this.ShowDateX = ShowDateX;
        }

        public int getShowDateY() {
            return ShowDateY;
        }

        public void setShowDateY(int ShowDateY) {
            this.ShowDateY = ShowDateY;
        }

        public int getShowTime() {
            return ShowTime;
        }

        public void setShowTime(int ShowTime) {
            this.ShowTime = ShowTime;
        }

        public int getShowTimeFormat() {
            return ShowTimeFormat;
        }

        public void setShowTimeFormat(int ShowTimeFormat) {
            this.ShowTimeFormat = ShowTimeFormat;
        }

        public int getShowTimeX() {
            return ShowTimeX;
        }

        public void setShowTimeX(int ShowTimeX) {
            this.ShowTimeX = ShowTimeX;
        }

        public int getShowTimeY() {
            return ShowTimeY;
        }

        public void setShowTimeY(int ShowTimeY) {
            this.ShowTimeY = ShowTimeY;
        }

        public int getDisplayConstituency() {
            return DisplayConstituency;
        }

        public void setDisplayConstituency(int DisplayConstituency) {
            this.DisplayConstituency = DisplayConstituency;
        }

        public int getDisplayResult() {
            return DisplayResult;
        }

        public void setDisplayResult(int DisplayResult) {
            this.DisplayResult = DisplayResult;
        }

        public int getRestart() {
            return Restart;
        }

        public void setRestart(int Restart) {
            this.Restart = Restart;
        }

        public int getRestartDay() {
            return RestartDay;
        }

        public void setRestartDay(int RestartDay) {
            this.RestartDay = RestartDay;
        }

        public int getRestartTime() {
            return RestartTime;
        }

        public void setRestartTime(int RestartTime) {
            this.RestartTime = RestartTime;
        }

        public int getRestartBranch() {
            return RestartBranch;
        }

        public void setRestartBranch(int RestartBranch) {
            this.RestartBranch = RestartBranch;
        }

        /**
         * Accessor names copy the field's upper-case prefix as it stands, so the getter is
         * getLPRLEDLightBright.
         */
        public int getLPRLEDLightBright() {
            return LPRLEDLightBright;
        }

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

        public int getVolume() {
            return Volume;
        }

        public void setVolume(int Volume) {
            this.Volume = Volume;
        }

        public int getStartTimeVolume() {
            return StartTimeVolume;
        }

        public void setStartTimeVolume(int StartTimeVolume) {
            this.StartTimeVolume = StartTimeVolume;
        }

        public int getEndTimeVolume() {
            return EndTimeVolume;
        }

        public void setEndTimeVolume(int EndTimeVolume) {
            this.EndTimeVolume = EndTimeVolume;
        }

        public int getOtherVolume() {
            return OtherVolume;
        }

        public void setOtherVolume(int OtherVolume) {
            this.OtherVolume = OtherVolume;
        }

        /**
         * IsVideoTape is an int, not a boolean, so this getter uses the get prefix and returns
         * whatever number was stored rather than true or false.
         */
        public int getIsVideoTape() {
            return IsVideoTape;
        }

        public void setIsVideoTape(int IsVideoTape) {
            this.IsVideoTape = IsVideoTape;
        }

        public int getVideoTapeTime() {
            return VideoTapeTime;
        }

        public void setVideoTapeTime(int VideoTapeTime) {
            this.VideoTapeTime = VideoTapeTime;
        }

        /**
         * Type is the last field both in the declarations and in the toString output.
         */
        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }
    }
}
