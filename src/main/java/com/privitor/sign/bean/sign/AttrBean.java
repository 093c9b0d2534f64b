package com.privitor.sign.bean.sign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An attribute group of a signet (0: outer colour, 1: ink colour) and its values.
 */
public class AttrBean implements Serializable {
    private int attr_id;
    private String attr_name;
    private List<AttrValueBean> attr_value;

    public int getAttr_id() {
        return attr_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    /** The values; an answer without them gives an empty list. */
    public List<AttrValueBean> getAttr_value() {
        return attr_value != null ? attr_value : new ArrayList<>();
    }

    public static class AttrValueBean implements Serializable {
        private int val_id;
        private String val_name;
        public boolean checkStatus;

        public int getVal_id() {
            return val_id;
        }

        public String getVal_name() {
            return val_name;
        }
    }
}
