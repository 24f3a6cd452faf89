/*
 * One checkout entry with a product id and its quantity as a string; ServiceCareActivity turns a
 * list of these into JSON.
 */
package com.jalrevio.dyhmaintenance.ui.care.bean;

public class ProductBean {
    public String productId;
    public String buyNum;

    public ProductBean(String productId, String buyNum) {
        this.productId = productId;
        this.buyNum = buyNum;
    }
}
