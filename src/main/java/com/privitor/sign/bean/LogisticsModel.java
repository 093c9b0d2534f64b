package com.privitor.sign.bean;

import java.io.Serializable;

/**
 * Shipping of one order: carrier (name, code for the trace query, icon), tracking number and
 * address.
 */
public class LogisticsModel implements Serializable {
    private String company;
    private String company_code;
    private String icon;
    private String code;
    private String address;

    public String getCompany() {
        return company;
    }

    public String getCompany_code() {
        return company_code;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }
}
