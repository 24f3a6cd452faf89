/*
 * Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no registry
 * serves here: what to geocode, a city and an address in it.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String mCity;
    String mAddress;

    public GeoCodeOption city(String city) {
        mCity = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        mAddress = address;
        return this;
    }
}
