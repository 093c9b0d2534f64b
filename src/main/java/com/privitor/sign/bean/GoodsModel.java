/*
 * A read-only item that Gson fills; a field missing from the reply stays null, or 0 for the two
 * ints.
 */
package com.privitor.sign.bean;

/**
 * One item of the goods (seal) list.
 */
public class GoodsModel {
    private int goods_id;
    private String goods_name;
    private String cover;
    private int sales_num;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover() {
        return cover;
    }

    public int getSales_num() {
        return sales_num;
    }
}
