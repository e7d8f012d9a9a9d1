/*
 * One page of gears; count is held apart from list, so it can differ from list.size().
 */
package com.norlatro.layout.bean.welfare;

/**
 * 档位分页
 */
public class RebateGearListInfo {
    private java.util.ArrayList<RebateGearItemBean> list;
    private int count;

    public java.util.ArrayList<RebateGearItemBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
