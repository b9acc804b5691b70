/*
 * Wraps a list of back-payment records with a success flag and a total count, each read and
 * written through same-named overloads.
 */
package com.oblafen.Parking.Model;

import java.util.List;

/**
 * @类名: Money_mode
 * @包名: com.oblafen.Parking.Model
 * @描述: 补缴返回款信息
 */
public class Money_mode {
    /**
     * Data() returns null until a list is set, and Count is stored separately rather than taken
     * from the list size.
     */
    private List<blance_mode> Data;  //返回款信息
    private boolean Sucess = true;  //是否成功
    private Integer Count = 0;     //结果总数

    //返回款信息
    public List<blance_mode> Data() {
        return this.Data;
    }

    public void Data(List<blance_mode> data) {
        this.Data = data;
    }

    //是否成功
    public boolean Sucess() {
        return this.Sucess;
    }

    public void Sucess(boolean sucess) {
        this.Sucess = sucess;
    }

    //结果总数
    public Integer Count() {
        return this.Count;
    }

    public void Count(Integer count) {
        this.Count = count;
    }
}
