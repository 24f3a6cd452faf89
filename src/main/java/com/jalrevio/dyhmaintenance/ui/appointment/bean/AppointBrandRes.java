/*
 * Response holding the brand list; each entry carries an id, a display name and an image path.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class AppointBrandRes extends BaseRes {

    public List<BrandsBean> brands;

    public static class BrandsBean {

        public String brandId;
        public String brandName;
        public String brandImage;
    }
}
