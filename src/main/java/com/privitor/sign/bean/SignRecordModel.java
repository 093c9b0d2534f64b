/*
 * An entry is built through the setters and the three public id fields and then written as JSON.
 * The ids are public fields and have no accessors.
 */
package com.privitor.sign.bean;

/**
 * One browsing-history entry, stored as JSON under "record_of_goods"; the three ids reopen the
 * detail.
 */
public class SignRecordModel {
    private String title;
    /**
     * buy_amount is an int, while the price shown is a String.
     */
    private int buy_amount;
    private String show_price;
    private String img;
    public String sign_type;
    public String font_id;
    public String series_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(int buy_amount) {
        this.buy_amount = buy_amount;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
