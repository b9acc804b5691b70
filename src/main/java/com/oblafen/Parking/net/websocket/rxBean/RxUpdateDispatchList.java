package com.oblafen.Parking.net.websocket.rxBean;

//更新代办列表
public class RxUpdateDispatchList {
}
