/*
 * Models a permission response: a name and value pair at the top level, and a separate static
 * detail type that holds one flag object per app module. Every flag is stored as a raw String, and
 * each module class adds boolean helpers that return true only when the stored text is exactly
 * "true"; null, differently cased or numeric values all read as false. Most modules carry a single
 * View flag, while OnSiteRecordBean adds Update and Delete and VehicleBean adds Register and
 * Recharge. Nothing here parses or validates input: values go in through setters and come out
 * through getters or the boolean helpers.
 */
package com.oblafen.wificamera.http.resp;

import android.text.TextUtils;

public class AppPowerResp {

    /**
     * Both values are kept as plain strings with no parsing, and the getters return null until the
     * matching setter has run.
     */
    private String powerName;
    private String powerValue;

    public String getPowerName() {
        return powerName;
    }

    public void setPowerName(String powerName) {
        this.powerName = powerName;
    }

    public String getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(String powerValue) {
        this.powerValue = powerValue;
    }

    /**
     * Being static, this type can be created without an outer AppPowerResp, and the outer fields
     * hold no reference to it. It groups seventeen module objects, each wrapping its own string
     * flags.
     */
    public static class AppPowerDetailBean {

        /**
         * These field names start with a capital letter while the accessors use the usual bean
         * form, so anything that maps fields by name depends on this exact spelling. A module that
         * is never set leaves its field null.
         */
        private BlacklistBean Blacklist;
        private CentralPayBean CentralPay;
        private EarlyBean Early;
        private CallBean Call;
        private EventBean Event;
        private EnterSiteBean EnterSite;
        private OutSiteBean OutSite;
        private OnSiteRecordBean OnSiteRecord;
        private CarRecordBean CarRecord;
        private LaneBean Lane;
        private VehicleBean Vehicle;
        private LongRangeBean LongRange;
        private CameraBean Camera;
        private CarCorrectBean CarCorrect;
        private DispatchBean Dispatch;
        private MonitorBean Monitor;
        private MonitorServiceBean MonitorService;


        /**
         * Returns null when no Blacklist object was set, so a caller chaining isShow() onto any of
         * these getters must check for null first.
         */
        public BlacklistBean getBlacklist() {
            return Blacklist;
        }

        public void setBlacklist(BlacklistBean Blacklist) {
            this.Blacklist = Blacklist;
        }

        public CentralPayBean getCentralPay() {
            return CentralPay;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment reaches the
         * field without needing this.
         */
        public void setCentralPay(CentralPayBean centralPay) {
            CentralPay = centralPay;
        }

        public EarlyBean getEarly() {
            return Early;
        }

        public void setEarly(EarlyBean Early) {
            this.Early = Early;
        }

        public CallBean getCall() {
            return Call;
        }

        public void setCall(CallBean Call) {
            this.Call = Call;
        }

        public EventBean getEvent() {
            return Event;
        }

        public void setEvent(EventBean event) {
            Event = event;
        }

        public EnterSiteBean getEnterSite() {
            return EnterSite;
        }

        public void setEnterSite(EnterSiteBean EnterSite) {
            this.EnterSite = EnterSite;
        }

        public OutSiteBean getOutSite() {
            return OutSite;
        }

        public void setOutSite(OutSiteBean OutSite) {
            this.OutSite = OutSite;
        }

        public OnSiteRecordBean getOnSiteRecord() {
            return OnSiteRecord;
        }

        public void setOnSiteRecord(OnSiteRecordBean OnSiteRecord) {
            this.OnSiteRecord = OnSiteRecord;
        }

        public CarRecordBean getCarRecord() {
            return CarRecord;
        }

        public void setCarRecord(CarRecordBean CarRecord) {
            this.CarRecord = CarRecord;
        }

        public LaneBean getLane() {
            return Lane;
        }

        public void setLane(LaneBean Lane) {
            this.Lane = Lane;
        }

        public VehicleBean getVehicle() {
            return Vehicle;
        }

        public void setVehicle(VehicleBean Vehicle) {
            this.Vehicle = Vehicle;
        }

        public LongRangeBean getLongRange() {
            return LongRange;
        }

        public void setLongRange(LongRangeBean LongRange) {
            this.LongRange = LongRange;
        }

        public CameraBean getCamera() {
            return Camera;
        }

        public void setCamera(CameraBean Camera) {
            this.Camera = Camera;
        }

        public CarCorrectBean getCarCorrect() {
            return CarCorrect;
        }

        public void setCarCorrect(CarCorrectBean CarCorrect) {
            this.CarCorrect = CarCorrect;
        }

        public DispatchBean getDispatch() {
            return Dispatch;
        }

        public void setDispatch(DispatchBean Dispatch) {
            this.Dispatch = Dispatch;
        }

        public MonitorBean getMonitor() {
            return Monitor;
        }

        public void setMonitor(MonitorBean Monitor) {
            this.Monitor = Monitor;
        }

        public MonitorServiceBean getMonitorService() {
            return MonitorService;
        }

        public void setMonitorService(MonitorServiceBean MonitorService) {
            this.MonitorService = MonitorService;
        }

        /**
         * Each single-flag module below has this shape: the raw View string, plus isShow(), which
         * turns it into a boolean.
         */
        public static class BlacklistBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            /**
             * TextUtils.equals handles null and compares case-sensitively. View "true" gives true,
             * while null, "True" or "1" give false, so a module whose flag is missing reads as
             * hidden.
             */
            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }

        }

        /**
         * This has the same single-flag shape as BlacklistBean. Its setter assigns without this
         * because the parameter name is lowercase.
         */
        public static class EventBean {
            private String View;

            public String getView() {
                return View;
            }

            public void setView(String view) {
                View = view;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * getView() returns the untouched string, so code that compares it directly must match the
         * same exact "true" text that isShow() tests.
         */
        public static class CallBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module. isShow() is false until setView has stored exactly "true".
         */
        public static class EarlyBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This has the same shape and exact-match rule as the other single-flag modules. Its
         * setter relies on the case difference between parameter and field.
         */
        public static class CentralPayBean {
            private String View;

            public String getView() {
                return View;
            }

            public void setView(String view) {
                View = view;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module. Because the flags of the separate site types are
         * independent, EnterSite can show while OutSite does not.
         */
        public static class EnterSiteBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        public static class OutSiteBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * Three flags are kept here and each helper tests only its own field. With View "false"
         * and Update "true", isShow() is false but isUpdate() is still true.
         */
        public static class OnSiteRecordBean {

            private String View;
            private String Update;
            private String Delete;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public String getUpdate() {
                return Update;
            }

            public void setUpdate(String Update) {
                this.Update = Update;
            }

            public String getDelete() {
                return Delete;
            }

            public void setDelete(String Delete) {
                this.Delete = Delete;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }

            /**
             * This uses the same exact-match test as isShow(): Update "true" gives true, while
             * "false" or null gives false.
             */
            public boolean isUpdate() {
                return TextUtils.equals(Update, "true");
            }

            /**
             * This is true only for the exact text "true" in Delete, independent of View and
             * Update.
             */
            public boolean isDelete() {
                return TextUtils.equals(Delete, "true");
            }
        }

        /**
         * This is a single-flag module with the same null-is-false behavior as the others.
         */
        public static class CarRecordBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module. isShow() is false until setView has stored exactly "true".
         */
        public static class LaneBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * Like OnSiteRecordBean, this keeps three flags that are checked independently. With View
         * "true", Register null and Recharge "true", isShow() and isRecharge() return true and
         * isRegister() returns false.
         */
        public static class VehicleBean {

            private String View;
            private String Register;
            private String Recharge;

            public String getRegister() {
                return Register;
            }

            public void setRegister(String Register) {
                this.Register = Register;
            }

            public String getRecharge() {
                return Recharge;
            }

            public void setRecharge(String Recharge) {
                this.Recharge = Recharge;
            }

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }

            /**
             * This returns true only for exactly "true" in Register. A null or any other text
             * reads as false.
             */
            public boolean isRegister() {
                return TextUtils.equals(Register, "true");
            }

            public boolean isRecharge() {
                return TextUtils.equals(Recharge, "true");
            }
        }

        /**
         * This is a single-flag module. getView() exposes the raw string, and isShow() exposes the
         * exact-match result.
         */
        public static class LongRangeBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module with the same null-safe, case-sensitive test.
         */
        public static class CameraBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module. Setting View to "TRUE" still gives isShow() false because
         * the comparison is case-sensitive.
         */
        public static class CarCorrectBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module with the same exact-match behavior.
         */
        public static class DispatchBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This type has the same shape as MonitorServiceBean but is separate from it, so each
         * keeps its own View value.
         */
        public static class MonitorBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }

        /**
         * This is a single-flag module, kept apart from MonitorBean, with the same exact-match
         * isShow().
         */
        public static class MonitorServiceBean {

            private String View;

            public String getView() {
                return View;
            }

            public void setView(String View) {
                this.View = View;
            }

            public boolean isShow() {
                return TextUtils.equals(View, "true");
            }
        }
    }
}
