/*
 * Holds one plate entry for a black or white list: fixed-size char buffers for the plate number
 * and a remark, integer colour, plate type, customer id and three time fields, and single-char
 * flags. Only the plate number has accessors. The two nested enums pair each constant with a
 * Chinese display label.
 */
package com.bean;

/**
 * 将车牌号加入到黑白名单的实体类
 */

public class AddOneWhiteBean {
    private long index;
    /**
     * Preallocated 16-char buffer; setCarNo swaps in the caller's array reference, so the length
     * of a set value is whatever the caller passes.
     */
    private char[] carNo = new char[16];
    private int vehicleColor;
    private int plateType;
    private int customerId;
    private int timeOnCreate;
    private int timeEnable;
    private int timeOverdue;
    /**
     * Single-char flags; the values they take are set by whoever fills this bean.
     */
    private char useTimeSeg;
    private char enable;
    private char isBlack;
    /**
     * Preallocated 41-char buffer for the remark.
     */
    private char[] vehicleRemark = new char[41];

    public char[] getCarNo() {
        return carNo;
    }

    public void setCarNo(char[] carNo) {
        this.carNo = carNo;
    }

    public enum VehicleColor {
        UNKNOWN("未知"),
        WHITE("白色"),
        SILVER("灰色"),
        YELLOW("黄色"),
        PINK("粉色"),
        RED("红色"),
        GREEN("绿色"),
        BLUE("蓝色"),
        BROWN("棕色"),
        BLACK("黑色");

        private final String color;

        VehicleColor(String color) {
            this.color = color;
        }
    }

    public enum PlateType {
        UNKNOWN("未知车牌"), BLUE("蓝牌小汽车"), BLACK("黑牌小汽车"), YELLOW("单排黄牌"), YELLOW2("双排黄牌"),
        POLICE("警车车牌"), ARMPOL("武警车牌"), INDIVI("个性化车牌"), ARMY("单排军车牌"),
        ARMY2("双排军车牌"), EMBASSY("使馆车牌"), HONGKONG("香港进出中国大陆车牌"),
        TRACTOR("农用车牌"), COACH("教练车牌"), MACAO("澳门进出中国大陆车牌"),
        ARMPOL2("双层武警车牌"), ARMPOL_ZONGDUI("武警总队车牌"),
        ARMPOL2_ZONGDUI("双层武警总队车牌"), MINHANG("民航牌"),
        NEWENERGY("新能源车牌");

        private final String desc;

        PlateType(String desc) {
            this.desc = desc;
        }
    }
}
