/*
 * Plain response model for one order's detail, extending BaseRes. It carries the order's money
 * amounts, times and status, one nested delivery address, and a list of purchased product lines.
 */
package com.jalrevio.dyhmaintenance.ui.order.detail.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class OrderDetailRes extends BaseRes {

    public String orderId;
    public String orderCode;
    /**
     * All amounts and counts here are Strings, including buyNum below, so any arithmetic on them
     * has to parse them first.
     */
    public String productMoney;
    public String couponMoney;
    public String orderTime;
    public AddressBean address;
    public String payType;
    public String payTime;
    public String orderStatus;
    public String discountMoney;
    public String deliveryFeeMoney;
    public String intro;
    public String realPayMoney;
    public List<ProductsBean> products;

    public static class AddressBean {

        public String address;
        public String receiverName;
        public String receiverPhone;
    }

    public static class ProductsBean {

        public String productName;
        public String productSpec;
        public String productImage;
        public String productPrice;
        public String buyNum;
        public String productId;
    }
}
