/*
 * Gson fills the three lists and leaves any of them null when the reply leaves it out. The nested
 * types expose public fields and have no getters.
 */
package com.privitor.sign.bean;

import java.util.List;

/**
 * The home page: icon row, series grid and today's fonts. Banner is one sign type tab
 * (bannerList).
 */
public class HomeData {
    private List<Icon> icon_list;
    private List<Series> series_list;
    private List<SignModel> font_list;

    public List<Icon> getIcon_list() {
        return icon_list;
    }

    public List<Series> getSeries_list() {
        return series_list;
    }

    public List<SignModel> getFont_list() {
        return font_list;
    }

    /**
     * sign_type is a String, not a number.
     */
    public static class Icon {
        public String icon_name;
        public String icon_url;
        public String sign_type;
    }

    public static class Series {
        public String series_id;
        public String show_name;
        /**
         * The price is a String, while buy_amount is an int.
         */
        public String price;
        public int buy_amount;
        public String icon;
        public String img;
    }

    /**
     * No field of HomeData holds a Banner; the type stands on its own and is filled separately.
     */
    public static class Banner {
        public String sign_type_id;
        public String sign_type;
        public String name;
    }
}
