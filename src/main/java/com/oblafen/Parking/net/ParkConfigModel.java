/*
 * Holds the parking data fetched from the server in static fields, so any screen can read it
 * without passing it along. It also derives lookup lists and single values from two of those
 * fields: the stored car-type response and the stored lane response. Callers first store responses
 * through the setters. The list and lookup methods then scan the stored car-type list or lane
 * list, and most list methods return null while nothing is stored. Because every field is static,
 * a later setter call replaces the value for all readers at once.
 */
package com.oblafen.Parking.net;

import android.support.annotation.Nullable;

import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.responseMessage.GetCarTypeResp;
import com.oblafen.Parking.net.responseMessage.GetOutCarChargesResp;
import com.oblafen.Parking.net.responseMessage.GetParkInfoResp;
import com.oblafen.Parking.net.responseMessage.GetParkOrderListResp;
import com.oblafen.Parking.net.responseMessage.GetPayOrderMoneySumResp;
import com.oblafen.Parking.net.responseMessage.GetRemainingSpaceResp;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParkConfigModel {
    /**
     * Direction codes compared against each lane's vehType: getChannelNameListIn and
     * getChannelBeanIn pass "0", and the Out variants pass "1".
     */
    private static String CAR_IN = "0";
    private static String CAR_OUT = "1";


    /**
     * Last stored server responses, shared by every caller of the class; each stays null until its
     * setter runs.
     */
    private static GetVehicleInfoResp vehicleInfoBean;
    private static GetCarTypeResp carType;
    private static GetParkInfoResp.DataBean parkInfo;
    private static GetPayOrderMoneySumResp remainMoneyBean;
    private static GetRemainingSpaceResp.DataBean remainSpaceBean;
    private static GetParkOrderListResp.ParkOrderBean mCarOutParkOrder;
    /**
     * The setter keeps the caller's own list object rather than a copy, so later changes the
     * caller makes to that list show through getCarOutParkOrderList.
     */
    private static List<GetParkOrderListResp.ParkOrderListBean> mCarOutParkOrderList;
    private static GetOutCarChargesResp carOutCharges;

    public static void setCarOutParkOrder(GetParkOrderListResp.ParkOrderBean carOutParkOrder) {
        mCarOutParkOrder = carOutParkOrder;
    }

    public static GetParkOrderListResp.ParkOrderBean getCarOutParkOrder() {
        return mCarOutParkOrder;
    }

    public static void setCarOutParkOrderList(List<GetParkOrderListResp.ParkOrderListBean> carOutParkOrderList) {
        mCarOutParkOrderList = carOutParkOrderList;
    }

    public static List<GetParkOrderListResp.ParkOrderListBean> getCarOutParkOrderList() {
        return mCarOutParkOrderList;
    }

    public static void setRemainSpaceBean(GetRemainingSpaceResp.DataBean remainSpaceBean) {
        ParkConfigModel.remainSpaceBean = remainSpaceBean;
    }

    public static GetRemainingSpaceResp.DataBean getRemainSpaceBean() {
        return remainSpaceBean;
    }

    public static void setRemainMoneyBean(GetPayOrderMoneySumResp remainMoneyBean) {
        ParkConfigModel.remainMoneyBean = remainMoneyBean;
    }

    public static GetPayOrderMoneySumResp getRemainMoneyBean() {
        return remainMoneyBean;
    }

    public static void setParkInfo(GetParkInfoResp.DataBean parkInfo) {
        ParkConfigModel.parkInfo = parkInfo;
    }

    public static GetParkInfoResp.DataBean getParkInfo() {
        return parkInfo;
    }

    public static void setVehicleInfoBean(GetVehicleInfoResp vehicleInfoBean) {
        ParkConfigModel.vehicleInfoBean = vehicleInfoBean;
    }

    public static GetVehicleInfoResp getVehicleInfoBean() {
        return vehicleInfoBean;
    }

    public static void setCarType(GetCarTypeResp carType) {
        ParkConfigModel.carType = carType;
    }

    public static GetCarTypeResp getCarType() {
        return carType;
    }

    /**
     * Names of the lanes whose vehType is "0", in the order the lane list gives them; null when no
     * lane response has been stored.
     */
    public static List<String> getChannelNameListIn() {
        return ParkConfigModel.getChannel(CAR_IN);
    }

    public static List<String> getChannelNameListOut() {
        return ParkConfigModel.getChannel(CAR_OUT);
    }

    /**
     * Same filter as the name lists but returns the whole lane records, so a caller can read other
     * lane fields such as the control number.
     */
    public static List<GetVehicleInfoResp.DataBean> getChannelBeanIn() {
        return ParkConfigModel.getChannelBean(CAR_IN);
    }

    public static List<GetVehicleInfoResp.DataBean> getChannelBeanOut() {
        return ParkConfigModel.getChannelBean(CAR_OUT);
    }

    /**
     * 获取carType 名称列表
     */
    public static List<String> getCarTypeNameList() {
        // Null, not an empty list, means no car-type response is stored yet. A stored response
        // whose list is null yields an empty list, because the loop condition checks the list
        // before every step.
        if (carType == null) return null;
        List<String> carTypeList = new ArrayList<>();
        for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
            carTypeList.add(carType.getList().get(i).getCarTypeName());
        }
        return carTypeList;

    }

    /**
     * 获取临时车的carType 名称列表
     */
    public static List<String> getCarTypeNameListOnlyTemp() {
        if (carType == null) return null;
        List<String> carTypeList = new ArrayList<>();
        for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
            String carTypeName = carType.getList().get(i).getCarTypeName();
            // Keeps only names containing "临时车", the same text the fallback name in getCarTypeName
            // starts with.
            if (carTypeName.contains("临时车")) {
                carTypeList.add(carTypeName);
            }
        }
        return carTypeList;

    }


    /**
     * 获取carType编号列表
     */
    public static List<String> getCarTypeNoList() {
        if (carType == null) return null;
        List<String> carTypeList = new ArrayList<>();
        for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
            carTypeList.add(carType.getList().get(i).getCarTypeNo());
        }
        return carTypeList;

    }

    /**
     * 获取carType第一个编号
     */
    public static String getCarTypeFistNo() {
        // Builds the full number list and takes its first entry. If no response is stored, it
        // returns null. If the stored list is null or empty, get(0) throws, and the catch returns
        // an empty string instead.
        try{

            if (carType == null) return null;
            List<String> carTypeList = new ArrayList<>();
            for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
                carTypeList.add(carType.getList().get(i).getCarTypeNo());
            }
            return carTypeList.get(0);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 获取月租车和免费车的carType列表
     */
    public static List<GetCarTypeResp.ListBean> getMthAndFreeCarTypeList() {
        if (carType == null) return null;
        List<GetCarTypeResp.ListBean> list = new ArrayList<>();
        for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
            GetCarTypeResp.ListBean listBean = carType.getList().get(i);
            // Matches on name prefix, so a name starting with "月租" or "免费" is kept and any other
            // name, such as "临时车A", is dropped.
            if (listBean.getCarTypeName().startsWith("月租") || listBean.getCarTypeName().startsWith("免费")) {
                list.add(listBean);
            }
        }
        return list;
    }

    /**
     * 获取月租车和免费车的carType 名称列表（已排序）
     */
    public static List<String> getMthAndFreeCarTypeNameList() {
        if (carType == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
            GetCarTypeResp.ListBean listBean = carType.getList().get(i);
            if (listBean.getCarTypeName().startsWith("月租") || listBean.getCarTypeName().startsWith("免费")) {
                list.add(listBean.getCarTypeName());
            }
        }
        // Sorted by String natural order (UTF-16 code units), not by any locale collation; the
        // bean list from getMthAndFreeCarTypeList stays in server order.
        Collections.sort(list);
        return list;
    }

    /**
     * 获取月租车的carType 名称列表
     */
    public static List<String> getMtCarTypeNameList() {
        if (carType == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; carType.getList() != null && i < carType.getList().size(); i++) {
            GetCarTypeResp.ListBean listBean = carType.getList().get(i);
            if (listBean.getCarTypeName().startsWith("月租") ) {
                list.add(listBean.getCarTypeName());
            }
        }
        return list;
    }

    /***
     * 根据车辆类型编号获取车辆类型名称
     */
    public static String getCarTypeName(String carTypeNo) {
        // Fallback name returned when no types are stored or none has a matching number; each miss
        // is also written to the log.
        String carNo = "临时车A";
        if (carType == null || carType.getList() == null || carType.getList().size() == 0) {
            LogThread.getInstance().write("getCarTypeNo", "mCarTypeResp == null || mCarTypeResp.getList() == null || mCarTypeResp.getList().size() == 0");
            return carNo;
        }
        // Linear scan that returns the first type whose number equals carTypeNo, so if two entries
        // share a number the earlier one wins.
        for (int i = 0; i < carType.getList().size(); i++) {
            if (carType.getList().get(i).getCarTypeNo().equals(carTypeNo)) {
                return carType.getList().get(i).getCarTypeName();
            }
        }
        LogThread.getInstance().write("getCarTypeNo", "no find carTypeName:" + carTypeNo);
        return carNo;

    }

    @Nullable
    private static List<String> getChannel(String InOutState) {
        if (vehicleInfoBean == null) return null;
        List<String> channelList = new ArrayList<>();
        for (int i = 0; vehicleInfoBean.getData() != null && i < vehicleInfoBean.getData().size(); i++) {
            if (vehicleInfoBean.getData().get(i).getVehType().equals(InOutState)) {
                channelList.add(vehicleInfoBean.getData().get(i).getVehName());
            }
        }
        return channelList;
    }

    @Nullable
    private static List<GetVehicleInfoResp.DataBean> getChannelBean(String InOutState) {
        if (vehicleInfoBean == null) return null;
        List<GetVehicleInfoResp.DataBean> channelList = new ArrayList<>();
        for (int i = 0; vehicleInfoBean.getData() != null && i < vehicleInfoBean.getData().size(); i++) {
            if (vehicleInfoBean.getData().get(i).getVehType().equals(InOutState)) {
                channelList.add(vehicleInfoBean.getData().get(i));
            }
        }
        return channelList;
    }

    /**
     * 获取车辆类型对应的编号，默认是临时车
     */
    public static String getCarTypeNo(String carTypeName) {
        // Fixed fallback number, returned and logged when no type list is stored or no name
        // matches; matching uses exact String.equals, so case and spaces must agree.
        String carNo = "3651";
        if (carType == null || carType.getList() == null || carType.getList().size() == 0) {
            LogThread.getInstance().write("getCarTypeNo", "mCarTypeResp == null || mCarTypeResp.getList() == null || mCarTypeResp.getList().size() == 0");
            return carNo;
        }
        for (int i = 0; i < carType.getList().size(); i++) {
            if (carType.getList().get(i).getCarTypeName().equals(carTypeName)) {
                return carType.getList().get(i).getCarTypeNo();
            }
        }
        LogThread.getInstance().write("getCarTypeNo", "no find carTypeName:" + carTypeName);
        return carNo;
    }

    /**
     * 获取车道对应的编号，找不到时返回null
     */
    public static String getChannelNo(String channelName) {
        // Unlike the car-type lookups, this one has no default value: null comes back both when no
        // lanes are stored and when the name is unknown, so callers must check for it.
        if (vehicleInfoBean == null || vehicleInfoBean.getData() == null || vehicleInfoBean.getData().size() == 0) {
            LogThread.getInstance().write("getChannelNo", "mVehicleInfoResp == null || mVehicleInfoResp.getData() == null || mVehicleInfoResp.getData().size() == 0");
            return null;
        }
        for (int i = 0; i < vehicleInfoBean.getData().size(); i++) {
            if (vehicleInfoBean.getData().get(i).getVehName().equals(channelName)) {
                // The first lane with an exactly equal name wins, and its vehCtrlNo is the value
                // returned.
                return vehicleInfoBean.getData().get(i).getVehCtrlNo();
            }
        }
        LogThread.getInstance().write("getChannelNo", "no find channelName:" + channelName);
        return null;
    }

    /**
     * Stores the exit charge response for later readers; passing null clears it for every caller.
     */
    public static void setCarOutCharges(GetOutCarChargesResp carOutCharges) {
        ParkConfigModel.carOutCharges = carOutCharges;
    }

    public static GetOutCarChargesResp getCarOutCharges() {
        return ParkConfigModel.carOutCharges;
    }
}
