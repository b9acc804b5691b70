/*
 * Holds a list of lanes as plain data. Each LanelistBean carries a control number, a name, three
 * int states and an optional nested LanehelperBean. Beyond plain getters and setters, the helper
 * bean adds two derived readers: getLanehelpertypeName maps the numeric lanehelpertype to a
 * display label, and isOnline turns lhelisonline into a boolean. All accessors work only on the
 * object's own fields, so no call order is needed beyond setting a value before reading it.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * 获取车道信息
 */
public class AnswerGetLaneResp {
    /**
     * Null until setLanelist is called; the getter returns the stored reference, not a copy.
     */
    private List<LanelistBean> lanelist;

    public List<LanelistBean> getLanelist() {
        return lanelist;
    }

    public void setLanelist(List<LanelistBean> lanelist) {
        this.lanelist = lanelist;
    }

    public static class LanelistBean {
        private String ctrlNo;
        private String vlName;
        /**
         * These three states stay raw ints with no derived boolean, unlike lhelisonline in the
         * helper bean, and unset values read as 0.
         */
        private int onLineStatus;
        private int groundState;
        private int gateState;
        /**
         * lanehelperkey : 0000000000000000
         * lanehelpername : 车道机一体机
         * lanehelpertype : 0
         * lhelisonline : 1
         */
        private LanehelperBean lanehelper;

        public String getCtrlNo() {
            return ctrlNo;
        }

        public void setCtrlNo(String ctrlNo) {
            this.ctrlNo = ctrlNo;
        }

        public String getVlName() {
            return vlName;
        }

        public void setVlName(String vlName) {
            this.vlName = vlName;
        }

        public int getOnLineStatus() {
            return onLineStatus;
        }

        public void setOnLineStatus(int onLineStatus) {
            this.onLineStatus = onLineStatus;
        }

        public int getGroundState() {
            return groundState;
        }

        public void setGroundState(int groundState) {
            this.groundState = groundState;
        }

        public int getGateState() {
            return gateState;
        }

        public void setGateState(int gateState) {
            this.gateState = gateState;
        }

        public LanehelperBean getLanehelper() {
            return lanehelper;
        }

        public void setLanehelper(LanehelperBean lanehelper) {
            this.lanehelper = lanehelper;
        }

        public static class LanehelperBean {
            private String lanehelperkey;
            private String lanehelpername;
            private int lanehelpertype;
            private int lhelisonline;

            /**
             * Picks the label by exact match on codes 0 to 5; any other value, such as -1 or 6,
             * falls through to the fallback label 未知. For example, a type of 3 fails the first
             * three tests and returns the fourth label. An unset type is 0, so it yields the first
             * label, not the fallback.
             */
            public String getLanehelpertypeName() {
                if (lanehelpertype == 0) {
                    return "通道机";
                } else if (lanehelpertype == 1) {
                    return "机器人";
                } else if (lanehelpertype == 2) {
                    return "固定码对讲机";
                } else if (lanehelpertype == 3) {
                    return "对讲立柱";
                } else if (lanehelpertype == 4) {
                    return "智慧眼II-S";
                } else if (lanehelpertype == 5) {
                    return "智慧眼VIII";
                } else {
                    return "未知";
                }
            }

            /**
             * True only for exactly 1. A value of 0, 2 or any other number, including the default
             * 0 when unset, reads as offline.
             */
            public boolean isOnline() {
                return lhelisonline == 1;
            }

            public int getLanehelpertype() {
                return lanehelpertype;
            }

            public void setLanehelpertype(int lanehelpertype) {
                this.lanehelpertype = lanehelpertype;
            }

            public String getLanehelperkey() {
                return lanehelperkey;
            }

            public void setLanehelperkey(String lanehelperkey) {
                this.lanehelperkey = lanehelperkey;
            }

            public int getLhelisonline() {
                return lhelisonline;
            }

            public void setLhelisonline(int lhelisonline) {
                this.lhelisonline = lhelisonline;
            }

            public String getLanehelpername() {
                return lanehelpername;
            }

            public void setLanehelpername(String lanehelpername) {
                this.lanehelpername = lanehelpername;
            }

        }
    }

}
