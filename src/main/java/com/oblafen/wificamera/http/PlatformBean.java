/*
 * Holds one selectable platform as four strings set once by the constructor and read back through
 * getters. No method changes them afterwards, so an instance keeps the values it was built with
 * wherever it is passed.
 */
package com.oblafen.wificamera.http;

/**
 * 可连接的平台：名称、接口地址、对讲接口地址、微信页面地址
 */
public class PlatformBean {

    private String platformName;
    private String platformUrl;
    private String answerUrl;
    private String wxUrl;

    public PlatformBean(String platformName, String platformUrl, String answerUrl, String wxUrl) {
        this.platformName = platformName;
        this.platformUrl = platformUrl;
        this.answerUrl = answerUrl;
        this.wxUrl = wxUrl;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public String getWxUrl() {
        return wxUrl;
    }
}
