/*
 * Gson-mapped list of orders, each with id, code, service address and two time strings, handed to
 * setRelaOrderData.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class RelaOrderRes extends BaseRes {
    public List<OrdersBean> orders;

    public static class OrdersBean {
        public String orderId;
        public String orderCode;
        public String serviceAddress;
        public String orderTime;
        public String serviceTime;
    }
}
