/*
 * One shape serves both goods and exchange records: cost is an int, and time is an unparsed
 * string.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 积分商品与兑换记录
 */
public class GoodsInfo {
    private int goodsId;
    private String goodsName;
    private int cost;
    private String time;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getCost() {
        return cost;
    }

    public String getTime() {
        return time;
    }
}
