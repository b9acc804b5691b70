/*
 * Maps a numeric connection state code to a fixed Chinese display label with one static switch; it
 * keeps no state and needs no setup.
 */
package com.brivatia.sunlogin.plugin;

public class ConnectStatus
{
    //数字转换为文字
    public static  String getConnectStatus(int status){
        String statusName ;
        // Codes 0 through 11 each have their own label, so 3 gives the connected label and 4 the
        // disconnected one; any other value, including negatives, falls to the unknown-state
        // label, so the result is never null.
        switch (status){
            case 0:
                statusName = "正在进行p2p连接";
                break;
            case 1:
                statusName = "正在进行转发连接";
                break;
            case 2:
                statusName = "正在登录主机";
                break;
            case 3:
                statusName = "已连接";
                break;
            case 4:
                statusName = "已断开连接";
                break;
            case 5:
                statusName = "桌面插件已连接";
                break;
            case 6:
                statusName = "p2p连接成功";
                break;
            case 7:
                statusName = "p2p握手中";
                break;
            case 8:
                statusName = "转发连接成功";
                break;
            case 9:
                statusName = "转发握手中";
                break;
            case 10:
                statusName = "转发连接已断开";
                break;
            case 11:
                statusName = "p2p连接已断开";
                break;
            default:
                statusName = "连接状态未知";
                break;
        }
        return statusName;
    }

}
