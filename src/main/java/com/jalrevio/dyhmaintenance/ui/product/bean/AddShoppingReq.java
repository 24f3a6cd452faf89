/*
 * Request body for adding a product to the cart: the product id, the quantity as a string, and one
 * spec id and spec value id pair for each chosen spec.
 */
package com.jalrevio.dyhmaintenance.ui.product.bean;

import java.util.List;

public class AddShoppingReq {

    public String productId;
    public String buyNum;
    public List<SpecBean> specs;

    public static class SpecBean {

        public String specId;
        public String specValueId;

        public SpecBean(String specId, String specValueId) {
            this.specId = specId;
            this.specValueId = specValueId;
        }
    }
}
