/*
 * Wraps a list of monthly-card attendance records (ComrecoderMode) with a success flag that starts
 * true and a total count that starts at zero.
 */
package com.oblafen.Parking.Model;

import java.util.List;

//月租车信息返回数据
public class comCard_model {
    /**
     * Null until Data(List) is called, and the count is set independently of it.
     */
    private List<ComrecoderMode> Data;   //数据
    private boolean Sucess = true;       //返回结果
    private Integer Count = 0;           //总记录数

    //数据
    public List<ComrecoderMode> Data() {
        return this.Data;
    }

    public void Data(List<ComrecoderMode> data) {
        this.Data = data;
    }

    //返回结果
    public boolean Sucess() {
        return this.Sucess;
    }

    public void Sucess(boolean sucess) {
        this.Sucess = sucess;
    }

    //总记录数
    public Integer Count() {
        return this.Count;
    }

    public void Count(Integer count) {
        this.Count = count;
    }
}
