/*
 * Brand list response; each entry has an isSelected flag, false by default and never set here, for
 * the view to track which brands are chosen.
 */
package com.jalrevio.dyhmaintenance.ui.extra.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class BrandRes extends BaseRes {

    public List<BrandsBean> brands;

    public static class BrandsBean {

        public String brandId;
        public String brandName;
        public String brandImage;
        public boolean isSelected = false;
    }
}
