package com.sz;

/**
 * 该结构描述一个车辆信息
 */
public class WlistVehicle {

    public long uVehicleID;       // 唯一标识
    public long uCustomerID;      // 用户ID
    public byte[] strCode;             // 车辆信息电子编码
    public byte[] strPlateID;          // 车牌GBK汉字
    public long bEnable;          // 是否有效
    public long bEnableTMEnable;  // 启用生效时间标记
    public long bEnableTMOverdule;// 启用过期失效时间标记
    public long bAlarm;           // 是否告警
    public int iColor;            // 车牌颜色 0：未知  1：蓝色 2：黄色 3：白色 4：黑色 5：绿色
    public int iPlateType;        // 车辆车牌类型
    public VzDateTime struTMEnable = new VzDateTime();  // 启用生效时间
    public VzDateTime struTMOverdule = new VzDateTime();// 启用过期失效时间
    public byte[] strComment;         // 备注、说明
    public long bUsingTimeSeg;    // 时间段有效标记
}
