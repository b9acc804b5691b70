package com.sz;

public class LedLightControl {
    public int mode;//模式
    public int level;//当前级别 0-级别1 ，1-级别2
    public int maxlevel;//最大级别
}
