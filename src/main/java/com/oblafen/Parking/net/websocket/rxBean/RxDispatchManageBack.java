package com.oblafen.Parking.net.websocket.rxBean;

//派单情况
public class RxDispatchManageBack {
}
