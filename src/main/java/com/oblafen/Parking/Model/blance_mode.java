/*
 * Carries one back-payment record as strings: owner, card and plate details, entry time, charge
 * time, entry picture, parking time and amount due. Each field starts as an empty string and is
 * read and written through same-named overloaded methods.
 */
package com.oblafen.Parking.Model;

//处理返回补缴款信息
public class blance_mode {
    private String InPic = "";
    private String SFTime = "";
    private String UserNO = "";   //车主编号
    private String UserName = "";  //车主姓名
    private String DeptName = "";  //车主部门
    private String CardNO = "";    //IC卡号
    private String CPH = "";       //车牌号
    private String CarCardType = "";  //停车卡类型
    private String InTime = ""; //进场时间
    /**
     * Though marked as calculated automatically, this class does no calculation and only stores
     * the value passed to ParkingTime(String).
     */
    private String ParkingTime = "";  //停车时间(自动计算)
    /**
     * The amount is held as a string, so any arithmetic on it must parse it first.
     */
    private String YjMoney = ""; //应缴金额(自动计算)


    public String UserNO() {
        return this.UserNO;
    }

    public void UserNO(String userNO) {
        this.UserNO = userNO;
    }

    public String UserName() {
        return this.UserName;
    }

    public void UserName(String userName) {
        this.UserName = userName;
    }

    //车主部门
    public String DeptName() {
        return this.DeptName;
    }

    public void DeptName(String deptName) {
        this.DeptName = deptName;
    }

    //IC卡号
    public String CardNO() {
        return this.CardNO;
    }

    public void CardNO(String cardNO) {
        this.CardNO = cardNO;
    }

    //车牌号
    public String CPH() {
        return this.CPH;
    }

    public void CPH(String cPH) {
        this.CPH = cPH;
    }

    //停车类型
    public String CarCardType() {
        return this.CarCardType;
    }

    public void CarCardType(String carCardType) {
        this.CarCardType = carCardType;
    }

    //进场时间
    public String InTime() {
        return this.InTime;
    }

    public void InTime(String inTime) {
        this.InTime=inTime;
    }

    //停车时间
    public String ParkingTime() {
        return this.ParkingTime;
    }

    public void ParkingTime(String parkingTime) {
        this.ParkingTime=parkingTime;
    }

    //应缴金额
    public String YjMoney() {
        return this.YjMoney;
    }

    public void YjMoney(String yjMoney) {
        this.YjMoney=yjMoney;
    }


    public String SFTime()
    {
        return this.SFTime;
    }
    /**
     * The parameter has the same name as the field, so this.SFTime is needed to assign the field
     * instead of the parameter itself.
     */
    public void SFTime(String SFTime)
    {
        this.SFTime=SFTime;
    }

    public String InPic()
    {
        return this.InPic;
    }
    /**
     * As with SFTime, the parameter shadows the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void InPic(String InPic)
    {
        this.InPic=InPic;
    }
}
