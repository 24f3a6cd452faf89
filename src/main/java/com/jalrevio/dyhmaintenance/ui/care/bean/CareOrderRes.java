/*
 * Holds a care order response that extends BaseRes: order status and codes, money amounts, times,
 * the assigned maintainer's details, a delivery address and the ordered products. Every scalar
 * field is a String, so amounts such as realPayMoney or couponMoney must be parsed before any
 * arithmetic.
 */
package com.jalrevio.dyhmaintenance.ui.care.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class CareOrderRes extends BaseRes {

    public String handleResult;
    public AddressBean address;
    public String payType;
    public String leaveTime;
    public String orderStatus;
    public String orderCode;
    public String maintainerScore;
    public String predictServiceTime;
    public String maintainerHeadImage;
    public String receiveOrderNum;
    public String maintainerLevelImage;
    public String maintainerLevelName;
    public String deliveryFeeMoney;
    public String realPayMoney;
    public String arrivalTime;
    public String locationAddress;
    public String maintainerId;
    public String productMoney;
    public String couponMoney;
    public String orderId;
    public String intro;
    public String orderTime;
    public String taskType;
    public String serviceTel;
    public String discountMoney;
    public String maintainerName;
    public List<ProductsBean> products;

    public static class AddressBean {
        public String receiverName;
        public String receiverPhone;
        public String address;
    }

    public static class ProductsBean {
        public String productName;
        public String productPrice;
        public String productImage;
        public String productCode;
        /**
         * The quantity here is a String named buyNum, which matches ProductBean's field rather
         * than the int buyCount in ServiceCareRes.
         */
        public String buyNum;
        public String productId;
    }
}
