package com.privitor.sign.bean.sign;

import java.io.Serializable;

/**
 * An extra (or required) option of a sign order, priced per font.
 */
public class Option implements Serializable {
    public String option_id;
    public String name;
    public String show_name;
    public double price;
    public boolean checkStatus;

    public String getName() {
        return name;
    }
}
