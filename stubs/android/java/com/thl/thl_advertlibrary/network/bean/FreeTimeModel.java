// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.network.bean.FreeTimeModel): the
// app's advert-side settings loaded by Fhad_HttpMethodUtils.updateAdvert: customer-service chat page
// and filing (备案) info.
package com.thl.thl_advertlibrary.network.bean;

import org.json.JSONObject;

public class FreeTimeModel {
    private int custom_id;
    private String custom_nickname;
    private String custom_avatar;
    private String custom_url;
    private String custom_img;
    private String F_BeianCode;
    private String F_BeianUrl;

    public static FreeTimeModel fromJson(JSONObject data) {
        FreeTimeModel model = new FreeTimeModel();
        model.custom_id = data.optInt("custom_id");
        model.custom_nickname = data.optString("custom_nickname", null);
        model.custom_avatar = data.optString("custom_avatar", null);
        model.custom_url = data.optString("custom_url", null);
        model.custom_img = data.optString("custom_img", null);
        model.F_BeianCode = data.optString("F_BeianCode", null);
        model.F_BeianUrl = data.optString("F_BeianUrl", null);
        return model;
    }

    public int getCustom_id() {
        return custom_id;
    }

    public String getCustom_nickname() {
        return custom_nickname;
    }

    public String getCustom_avatar() {
        return custom_avatar;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public String getCustom_img() {
        return custom_img;
    }

    public String getF_BeianCode() {
        return F_BeianCode;
    }

    public String getF_BeianUrl() {
        return F_BeianUrl;
    }
}
