package com.privitor.sign.bean.sign;

import java.io.Serializable;
import java.util.List;

/**
 * A seal (goods) that can be added to a sign order, with its colour attributes.
 */
public class Signet implements Serializable {
    private int goods_id;
    private String name;
    private String cover;
    private double price;
    private List<AttrBean> attr;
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

    public List<AttrBean> getAttr() {
        return attr;
    }
}
