package com.oblafen.Parking.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A list item that is either a header carrying a title or a data row carrying one string.
 */
public class HomeSection extends SectionEntity<String>{

    /**
     * 得到的是头布局
     * @param isHeader true
     * @param header   title
     */
    public HomeSection(boolean isHeader, String header) {
        // Builds a header row; isHeader is expected to be true here.
        super(isHeader, header);
    }

    /**
     * 得到的是数据
     * @param s t
     */
    public HomeSection(String s) {
        // Builds a data row with no header.
        super(s);
    }
}
