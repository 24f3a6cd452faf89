/*
 * Holds an order-list response: a list of orders, each with its own nested list of products. Every
 * amount, count and status is kept as a String, so any arithmetic or comparison needs parsing
 * first. Per the field notes, some order fields apply only to repair orders and some only to goods
 * orders.
 */
package com.jalrevio.dyhmaintenance.ui.order.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class OrderRes extends BaseRes {

    public List<OrdersBean> orders;

    public static class OrdersBean {
        public String orderId;//	订单主键ID
        public String orderCode;
        public String orderType;//	订单类型
        public String orderTime;//	订单时间
        public String serviceTime;// 服务时间(维修订单)
        public String payStatus; //支付状态
        public String orderStatus;//	订单状态
        public String appriaseStatus;//	评论状态(商品订单)
        public String serviceAddress;//服务地址(维修订单)
        public String deliveryFeeMoney;//	运费(商品订单)
        public String payedMoney; //已支付金额(维修订单)
        public String notpayMoney;  //未支付金额(维修订单)
        public String realPayMoney; //	应付金额
        public String payRejectReason; //退款原因(商品订单)
        public List<ProductsBean> products;

        /**
         * One product line within an order; price and buyNum are strings, so a line total means
         * parsing both.
         */
        public static class ProductsBean {
            public String productPrice; //商品价格
            public String productName;  //商品名称
            public String productId;  //商品id
            public String productSpec; //商品规格
            public String productImage; //商品主图
            public String productCode; //商品编码
            public String buyNum; //购买数量
        }
    }
}
