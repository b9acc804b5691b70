package com.oblafen.wificamera.wifi;

/**
 * Contract for starting a WiFi connection with a timeout and for closing WiFi.
 */
public interface IControlWifi {

    void openWifi(String ssid, String psw, int timeout);

    void closeWifi();
}
