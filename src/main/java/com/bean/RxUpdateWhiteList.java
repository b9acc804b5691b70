package com.bean;

/**
 * 更新黑白名单列表rxbus
 */

public class RxUpdateWhiteList {
}
