package com.brivatia.sunlogin.bean;

/**
 * 文件传输插件返回的文件属性（由C++层创建并填写）
 */
public class FileTransferBean {
}
