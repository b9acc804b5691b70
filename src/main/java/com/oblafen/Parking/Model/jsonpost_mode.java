/*
 * Holds the fields posted for an entry: plate, card number, card type, entry station number and
 * the operator's login card number, each starting as an empty string.
 */
package com.oblafen.Parking.Model;

public class jsonpost_mode {
	/// <summary>
    /// 车牌号
    /// </summary>
    private String lience="";
    /// <summary>
    /// 卡号
    /// </summary>
     private String UserName = "";
     //卡类型
     private String cardtype="";
    /// <summary>
    /// 入口操作站编号
    /// </summary>
     private String InOutName="";
    /// <summary>
    /// 入口操作人员登录卡号
    /// </summary>
     private String InOperatorCard="";
     
    /**
     * Accessor names are capitalised (Lience for lience, Cardtype for cardtype), while these two
     * fields keep their lowercase spelling.
     */
    public String Lience() {
		return lience;
	}
	public void Lience(String lience) {
		this.lience = lience;
	}
	public String UserName() {
		return UserName;
	}
	/**
	 * The parameter name differs from the field only in case, so the assignment reaches the field
	 * without this.
	 */
	public void UserName(String userName) {
		UserName = userName;
	}
	public String Cardtype() {
		return cardtype;
	}
	public void Cardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	public String InOutName() {
		return InOutName;
	}
	public void InOutName(String inOutName) {
		InOutName = inOutName;
	}
	public String InOperatorCard() {
		return InOperatorCard;
	}
	public void InOperatorCard(String inOperatorCard) {
		InOperatorCard = inOperatorCard;
	}
     
    
    
}
