/*
 * Returns the entry and exit dictionary: lists of entry names, exit names and card types, plus a
 * success flag that starts false and a message.
 */
package com.oblafen.Parking.Model;

import java.util.List;

/**
 * @类名: retgate_mode
 * @包名: com.oblafen.Parking.Model
 * @描述: 入/出口字典表返回信息
 */
public class retgate_mode {
    private boolean Sucess = false;              //处理结果
    private String Message = "";                 //返回信息
    /**
     * All three lists start null rather than empty, so a caller that iterates them without the
     * setters having been called gets a NullPointerException.
     */
    private List<String> InName = null;         //入口
    private List<String> OutName = null;        //出口
    private List<String> CardType = null;        //卡类型

    public boolean Sucess() {
        return this.Sucess;
    }

    public void Sucess(boolean r)
    {
        this.Sucess=r;
    }



    public String Message() {
        return this.Message;
    }

    public void Message(String message)
    {
        this.Message=message;
    }

    public List<String> InName() {
        return this.InName;
    }

    public void InName(List<String>  inNames) {
        this.InName = inNames;
    }

    //返回出口
    public List<String> OutName() {
        return this.OutName;
    }

    public void OutName(List<String> outname) {
        this.OutName = outname;
    }


    public List<String> CardType() {
        return this.CardType;
    }

    /**
     * Stores the list it is given as is, so later changes made through that list show through
     * CardType().
     */
    public void CardType(List<String> cardType)
    {
        this.CardType=cardType;
    }
}
