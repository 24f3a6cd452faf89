/*
 * Gson target for the accessory search response: the BaseRes envelope plus a products array,
 * mapped onto ProductsBean by field name.
 */
package com.jalrevio.dyhmaintenance.ui.extra.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

/**
 * One page of the accessory search.
 */
public class ExtraRes extends BaseRes {

    private List<ProductsBean> products;

    /**
     * Null when the response has no products field.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * One accessory in the search result.
     */
    public static class ProductsBean {
        private String productId;
        private String productName;
        private String productImage;
        /**
         * The price stays the String the server sent; nothing here turns it into a number.
         */
        private String productPrice;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductPrice() {
            return productPrice;
        }
    }
}
