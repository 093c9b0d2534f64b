/*
 * A read-only address record that Gson fills. Because it is Serializable, it can be placed in a
 * Bundle or an Intent extra. Any field missing from the reply stays null or 0.
 */
package com.privitor.sign.bean;

import java.io.Serializable;

/**
 * A saved mailing address with its postage, as editUserAddress answers.
 */
public class AddressResultModel implements Serializable {
    private int address_id;
    private String contact;
    private String mobile;
    private int country_id;
    private String pcc_str;
    private String detail;
    /**
     * Postage is a double, while the id fields are ints and every other field is a String.
     */
    private double postage_price;

    public int getAddress_id() {
        return address_id;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The mobile number is the only value that can be changed after parsing.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getPcc_str() {
        return pcc_str;
    }

    public String getDetail() {
        return detail;
    }

    public double getPostage_price() {
        return postage_price;
    }
}
