/*
 * Event carrying a position's longitude, latitude and address as strings, all set once through the
 * constructor.
 */
package com.jalrevio.dyhmaintenance.event;

public class LocationEvent {

    public String longitude;    //经度
    public String latitude;     //纬度
    public String cityaddr;     //地址

    public LocationEvent(String longitude, String latitude, String cityaddr) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityaddr = cityaddr;
    }
}
