package com.privitor.sign.bean.sign;

import java.io.Serializable;

/**
 * A font that can be picked in a sign order; name is its style key (e.g. "cp", "long").
 */
public class Font implements Serializable {
    public String font_id;
    public String name;
    public String show_name;
    public String img;
    public double price;
    public boolean checkStatus;

    public String getName() {
        return name;
    }
}
