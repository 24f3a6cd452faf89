/*
 * Gson-mapped response of the order-confirmation request, extending BaseRes. It carries the
 * products, the delivery address, the money amounts as strings, and the payment and invoice types
 * on offer. All fields are public and mutable, and PreviewListActivity reads ProductsBean entries
 * of this type.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommitOrderRes extends BaseRes {
    public List<ProductsBean> products;
    public AddressBean address;
    public String addressName;
    public String cityName;
    public String productMoney;
    /**
     * The JSON key is spelled "couponMeony" and is mapped onto couponMoney. Renaming the Java
     * field does not affect parsing, but changing the annotation value leaves the field null.
     */
    @SerializedName("couponMeony")
    public String couponMoney;
    public String deliveryFeeMoney;
    public String realPayMoney;
    public String discountMoney;
    public String bookingMoneyScale;
    public String couponId;
    public List<PayTypesBean> payModels;
    public List<InvoiceTypesBean> invoiceTypes;

    public static class ProductsBean {
        public String productId;
        public String productName;
        public String productImage;
        public String productSpec;
        public String productPrice;
        public String buyNum;
    }

    public static class AddressBean {
        public String addressId;
        public String receiverName;
        public String receiverPhoner;
        public String isDefault;
        public String address;
    }

    public static class PayTypesBean {
        public String typeId;
        public String typeName;
        public String discountRatio;
        /**
         * A client-side selection flag initialised to false. It stays false when the JSON has no
         * such key.
         */
        public boolean isSelected=false;
    }

    public static class InvoiceTypesBean {
        public String typeId;
        public String typeName;
    }
}
