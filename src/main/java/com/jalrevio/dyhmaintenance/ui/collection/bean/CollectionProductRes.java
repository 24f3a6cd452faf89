/*
 * Response body for the collected-products list: BaseRes plus one entry per product.
 */
package com.jalrevio.dyhmaintenance.ui.collection.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class CollectionProductRes extends BaseRes {


    public List<ProductsBean> products;

    public static class ProductsBean {

        public String productId;
        public String productName;
        public String productImage;
        public String productPrice;
        public String virtual;
        /**
         * Defaults to false for each new entry and lets the list track which items are selected.
         */
        public boolean isSelected = false;
    }
}
