package com.privitor.sign.bean.sign;

import java.io.Serializable;

/**
 * A copybook (goods) that can be added to a sign order.
 */
public class Copybook implements Serializable {
    private int goods_id;
    private String name;
    private String cover;
    private double price;
    public boolean checkStatus;

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }
}
