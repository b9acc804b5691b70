/*
 * Pairs a plate number as recognized with the plate number to output; both fields can be changed
 * after construction.
 */
package com.oblafen.Parking.bean;

/**
 * 识别车牌号与输出车牌号的映射
 */

public class CarNoMappingBean {

    private String recogCarNo;
    private String outputCarNo;

    /**
     * Leaves both plate numbers null until the setters are called.
     */
    public CarNoMappingBean(){ }

    public CarNoMappingBean(String recogCarNo, String outputCarNo){
        this.recogCarNo = recogCarNo;
        this.outputCarNo = outputCarNo;
    }

    public String getRecogCarNo() {
        return recogCarNo;
    }

    public void setRecogCarNo(String recogCarNo) {
        this.recogCarNo = recogCarNo;
    }

    public String getOutputCarNo() {
        return outputCarNo;
    }

    public void setOutputCarNo(String outputCarNo) {
        this.outputCarNo = outputCarNo;
    }
}
