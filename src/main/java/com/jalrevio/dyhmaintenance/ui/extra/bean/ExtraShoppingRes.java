/*
 * Product detail for the spec picker: base info and prices, display properties as name and value
 * pairs, spec groups with their selectable values, and spec combinations with an online status.
 */
package com.jalrevio.dyhmaintenance.ui.extra.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class ExtraShoppingRes extends BaseRes {

    public String productId;
    public String productName;
    public String productImage;
    public String productBasePrice;
    public String productPrice;
    public String productIntro;
    public List<PropertiesBean> properties;
    public List<SpecCombinationsBean> specCombinations;
    public List<ProductSpecsBean> productSpecs;

    public static class PropertiesBean {

        public String propertyName;
        public String propertyValue;
    }

    public static class SpecCombinationsBean {

        public String combinationIds;
        public String onlineStatus;
    }

    public static class ProductSpecsBean {

        public String specId;
        public String specName;
        /**
         * specPrice starts as the string "0" rather than null, so reading it before any value is
         * chosen still yields a numeric string.
         */
        public String specPrice = "0";
        public String selectedId;
        public List<SpecValuesBean> specValues;

        public static class SpecValuesBean {

            public String specValueId;
            public String specValueName;
            public String specValuePrice;
            public boolean isSelected = false;
        }
    }
}
