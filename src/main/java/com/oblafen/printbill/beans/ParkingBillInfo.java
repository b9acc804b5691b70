/*
 * Plain holder for one parking receipt. XTUtils.printParkingBill reads every getter to lay out the
 * printed text. No field is checked here, so any of them may be null, and null strings are printed
 * as the text null.
 */
package com.oblafen.printbill.beans;

/**
 * 停车缴费凭条的内容
 */
public class ParkingBillInfo {
    private String parkingName;//停车场名字
    private String carNo;//车牌号码
    private String carType;//车辆类型
    private String inTime;//入场时间
    private String outTime;//出场时间
    private String paymentWay;//支付方式
    /**
     * Printed by StringBuilder.append(double), so a charge of 5 shows as 5.0.
     */
    private double money;//收费金额

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Lists all seven fields. Strings appear in single quotes, and null fields show as null.
     */
    @Override
    public String toString() {
        return "ParkingBillInfo{" +
                "parkingName='" + parkingName + '\'' +
                ", carNo='" + carNo + '\'' +
                ", carType='" + carType + '\'' +
                ", inTime='" + inTime + '\'' +
                ", outTime='" + outTime + '\'' +
                ", paymentWay='" + paymentWay + '\'' +
                ", money=" + money +
                '}';
    }
}
