package com.privitor.sign.bean;

/**
 * One font (sign style) card of a type page or the today row.
 */
public class SignModel {
    private String font_id;
    private String show_name;
    private String price;
    private int buy_amount;
    private String img;

    public String getFont_id() {
        return font_id;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getPrice() {
        return price;
    }

    public int getBuy_amount() {
        return buy_amount;
    }

    public String getImg() {
        return img;
    }
}
