/*
 * A read-only order record that Gson fills; every value is a String except order_status, which is
 * an int.
 */
package com.privitor.sign.bean;

/**
 * One order of the list. order_status: 1 unpaid, 2 paid (designing), 3 designed, 4 closed.
 */
public class OrderModel {
    private String order_id;
    private String trade_no;
    private String title;
    private String des;
    private String option_str;
    private String order_time;
    private String show_price;
    private String img;
    private int order_status;
    /**
     * has_postage is text, not a boolean, so any check has to compare the string.
     */
    private String has_postage;

    public String getOrder_id() {
        return order_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getOption_str() {
        return option_str;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getShow_price() {
        return show_price;
    }

    public String getImg() {
        return img;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getHas_postage() {
        return has_postage;
    }
}
