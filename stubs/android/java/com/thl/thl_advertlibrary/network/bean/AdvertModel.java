// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.network.bean.AdvertModel): one
// advert placed at a location of the app.
package com.thl.thl_advertlibrary.network.bean;

public class AdvertModel {
    public String advert_location;
    public String advert_title;
    public String advert_url;

    @Override
    public String toString() {
        return "AdvertModel{" + advert_location + ", " + advert_title + ", " + advert_url + "}";
    }
}
