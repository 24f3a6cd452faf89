/*
 * Product detail response that ProductP.getProductDetail hands to the view. It carries prices and
 * flags as strings, the property rows that ProductAttrFragment lists, image paths, spec groups
 * with their selectable values, and spec combinations that each have an online status.
 */
package com.jalrevio.dyhmaintenance.ui.product.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class ProductDetailRes extends BaseRes{

    public String productId;
    public String isCollected;
    public String productIntro;
    public String productName;
    public String productBasePrice;
    public String productPrice;
    public List<PropertiesBean> properties;
    public List<String> productImages;
    public List<ProductSpecBean> productSpecs;
    public List<SpecCombinationsBean> specCombinations;

    public static class PropertiesBean {

        public String propertyName;
        public String propertyValue;
    }

    public static class ProductSpecBean {

        public String specName;
        public String selectedId;
        public String specId;
        /**
         * Starts as "0" rather than null when no value is set for it, and isSelected below
         * likewise starts false.
         */
        public String specPrice="0";
        public List<SpecValuesBean> specValues;

        public static class SpecValuesBean {

            public String specValueName;
            public String specValuePrice;
            public String specValueId;
            public boolean isSelected=false;
        }
    }

    public static class SpecCombinationsBean {

        public String combinationIds;
        public String onlineStatus;
    }
}
