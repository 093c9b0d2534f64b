// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.utils.AdvertUtils): this
// stand-in serves no adverts, so no location has one.
package com.thl.thl_advertlibrary.utils;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

public class AdvertUtils {
    public static AdvertModel searchFirstAdvertByLocation(String location) {
        return null;
    }
}
