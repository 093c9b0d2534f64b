package com.privitor.sign.bean.sign;

import java.io.Serializable;

/**
 * A package: how many fonts it holds and the discount (percent) on their price.
 */
public class Series implements Serializable {
    public String series_id;
    public String name;
    public int amount;
    public double discount;

    public String getName() {
        return name;
    }
}
