/*
 * A read-only goods detail that Gson fills. It and its nested types are Serializable, so the whole
 * detail can be passed in a Bundle. The attribute and font lists are null when the reply leaves
 * them out.
 */
package com.privitor.sign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods detail; checkStatus flags hold the user's choices on the order sheet.
 */
public class GoodsDetailModel implements Serializable {
    private int goods_id;
    private String goods_name;
    /**
     * The price is kept as a String for display, not as a number.
     */
    private String price;
    private String cover;
    private int sales_num;
    private List<AttrBean> attr;
    private List<FontListBean> fontList;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public String getCover() {
        return cover;
    }

    public int getSales_num() {
        return sales_num;
    }

    public List<AttrBean> getAttr() {
        return attr;
    }

    public List<FontListBean> getFontList() {
        return fontList;
    }

    /**
     * An attribute group (0: outer colour, 1: ink colour) and its values, as a signet's.
     */
    public static class AttrBean extends com.privitor.sign.bean.sign.AttrBean {
    }

    public static class FontListBean implements Serializable {
        private int font_id;
        private String font_name;
        private String font_img;
        /**
         * Gson reads checkStatus only if the reply carries that key, so otherwise it starts false
         * and no font is picked on arrival.
         */
        public boolean checkStatus;

        public int getFont_id() {
            return font_id;
        }

        public String getFont_name() {
            return font_name;
        }

        public String getFont_img() {
            return font_img;
        }
    }
}
