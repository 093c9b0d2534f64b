// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.network.bean.AdvertModel): one
// advert placed at a location of the app. This stand-in serves no adverts (see AdvertUtils), so none
// is ever made.
package com.thl.thl_advertlibrary.network.bean;

public class AdvertModel {
}
