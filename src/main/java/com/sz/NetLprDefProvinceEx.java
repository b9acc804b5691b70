/*
 * Three default-province indices, one per position, held as plain ints without checks.
 */
package com.sz;

public class NetLprDefProvinceEx {

    public int nIndexFirst;         //第一位默认省份（取值范围0-2，对应左中右）
    public int nIndexSecond;        //第二位默认省份（取值范围0-2，对应左中右）
    public int nIndexThird;         //第三位默认省份（取值范围0-2，对应左中右）
}
