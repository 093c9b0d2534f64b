// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.config.AdvertConfig): the app's
// name shown in the agreement texts, and the settings loaded by Fhad_HttpMethodUtils.updateAdvert
// (null until loaded).
package com.thl.thl_advertlibrary.config;

import com.thl.thl_advertlibrary.network.bean.FreeTimeModel;

public class AdvertConfig {
    public static volatile String appName;
    public static volatile FreeTimeModel freeTimeModel;
}
