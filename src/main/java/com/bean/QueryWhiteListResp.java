/*
 * Holds one page of a camera whitelist query: a count and that page's entries. Nothing here checks
 * the count against the list size.
 */
package com.bean;

import java.util.List;

/**
 * 分页查询相机白名单的结果
 */
public class QueryWhiteListResp {

    private int count;
    private List<MthCarBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MthCarBean> getData() {
        return data;
    }

    public void setData(List<MthCarBean> data) {
        this.data = data;
    }
}
