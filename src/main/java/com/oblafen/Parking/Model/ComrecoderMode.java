/*
 * Holds one monthly-card holder's attendance record as plain strings: owner number, name,
 * department, IC card number, plate, card type and entry time. Each field is read with a
 * no-argument method and written with a same-named one-argument method, such as CPH() and
 * CPH(value).
 */
package com.oblafen.Parking.Model;

//月租车持卡考勤记录
public class ComrecoderMode {
	private String UserNO="";   //车主编号
	private String UserName="";  //车主姓名
	private String DeptName="";  //车主部门
	private String CardNO="";    //IC卡号
	private String CPH="";       //车牌号
	private String CarCardType="";  //停车卡类型
	/**
	 * Entry time is stored as text, and no format is checked or parsed here.
	 */
	private String InTime="";
	public String UserNO() {
		return UserNO;
	}
	public void UserNO(String userNO) {
		UserNO = userNO;
	}
	public String UserName() {
		return UserName;
	}
	public void UserName(String userName) {
		UserName = userName;
	}
	public String DeptName() {
		return DeptName;
	}
	public void DeptName(String deptName) {
		DeptName = deptName;
	}
	public String CardNO() {
		return CardNO;
	}
	public void CardNO(String cardNO) {
		CardNO = cardNO;
	}
	public String CPH() {
		return CPH;
	}
	public void CPH(String cPH) {
		CPH = cPH;
	}
	public String CarCardType() {
		return CarCardType;
	}
	public void CarCardType(String carCardType) {
		CarCardType = carCardType;
	}
	public String InTime() {
		return InTime;
	}
	public void InTime(String inTime) {
		InTime = inTime;
	}
	
}
