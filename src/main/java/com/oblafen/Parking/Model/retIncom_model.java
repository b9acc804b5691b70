/*
 * Result of looking up a temporary or parking card: a success flag, a message, the user and the
 * card type, each with a same-named getter and setter overload.
 */
package com.oblafen.Parking.Model;

/**
 * @类名: retIncom_model
 * @包名: com.oblafen.Parking.Model
 * @描述:获取临时卡或停车卡返回信息
 */
public class retIncom_model {
    /**
     * Starts false, so a result that is never marked successful reads as a failure.
     */
    private boolean Sucess = false;     //处理结果
    private String Message = "";        //返回信息
    private String UserName = "";       //用户
    private String CardType = "";     //卡类型

    public boolean Sucess() {
        return this.Sucess;
    }

    public void Sucess(boolean sucess) {
        this.Sucess = sucess;
    }

    public String Message() {
        return this.Message;
    }

    public void Message(String message) {
        this.Message = message;
    }

    public String UserName() {
        return this.UserName;
    }

    public void UserName(String userName) {
        this.UserName = userName;
    }

    public String CardType() {
        return this.CardType;
    }

    public void CardType(String cardType) {
        this.CardType = cardType;
    }
}
