/*
 * Holds one sign item as Gson parses it, together with the user's picks on the order sheet. Every
 * type it holds is Serializable, so clone can copy the whole graph deeply by writing it to a byte
 * array and reading it back. A screen can change series, font, option and the checkStatus flags on
 * such a copy without touching the original. Prices of the item are Strings for display, while the
 * choice types carry double prices.
 */
package com.privitor.sign.bean.sign;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * signInfo: a sign item with what can be ordered with it. series, font and option hold the
 * user's choices on the order sheet (the server leaves them out), as do the checkStatus flags.
 */
public class SignDetailModel implements Serializable {
    private String sign_type;
    private String title;
    private String show_price;
    private String show_origin_price;
    /**
     * discount_price is public and has no accessor, as are the two banner lists below.
     */
    public String discount_price;
    private int buy_amount;
    private List<String> des_pic;
    public List<String> banner_img;
    public List<String> banner_video;
    private List<Series> series_list;
    private List<Font> font_list;
    private List<Option> options;
    private List<Option> require_options;
    private List<Signet> signet;
    private List<Copybook> copybook;
    /**
     * These three stay null after parsing unless the reply carries the keys; their setters fill
     * them as the user picks.
     */
    private Series series;
    private List<Font> font;
    private List<Option> option;

    /**
     * A deep copy (through serialization), so choices made on the copy leave this model as it is.
     */
    @Override
    public SignDetailModel clone() {
        // The copy is built without super.clone and Cloneable; a fresh object graph comes from
        // ObjectInputStream.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Writing walks every field, so each object it reaches must be Serializable. Gson
            // fills the lists with ArrayList, which is Serializable.
            out.writeObject(this);
            out.close();
            return (SignDetailModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // Any IO or class error is turned into an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTitle() {
        return title;
    }

    public String getShow_price() {
        return show_price;
    }

    /**
     * The prices can be overwritten after parsing.
     */
    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getShow_origin_price() {
        return show_origin_price;
    }

    public void setShow_origin_price(String show_origin_price) {
        this.show_origin_price = show_origin_price;
    }

    public int getBuy_amount() {
        return buy_amount;
    }

    public List<String> getDes_pic() {
        return des_pic;
    }

    public List<Series> getSeries_list() {
        return series_list;
    }

    public List<Font> getFont_list() {
        return font_list;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<Option> getRequire_options() {
        return require_options;
    }

    public List<Signet> getSignet() {
        return signet;
    }

    public List<Copybook> getCopybook() {
        return copybook;
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public List<Font> getFont() {
        return font;
    }

    public void setFont(List<Font> font) {
        this.font = font;
    }

    public List<Option> getOption() {
        return option;
    }

    public void setOption(List<Option> option) {
        this.option = option;
    }
}
