/*
 * Response carrying a list of maintainer positions, with latitude and longitude kept as strings
 * alongside name, phone number and user id.
 */
package com.jalrevio.dyhmaintenance.ui.home.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class LocationRes extends BaseRes {

    public List<LocationsBean> locations;

    public static class LocationsBean {

        public String latitude;
        public String longitude;
        public String maintainerName;
        public String phoneNumber;
        public String userId;
    }
}
