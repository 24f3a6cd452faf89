/*
 * Care product list response; each product carries text fields from the response plus buyCount,
 * starting at 1, and isChecked, which the list screen changes locally.
 */
package com.jalrevio.dyhmaintenance.ui.care.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class ServiceCareRes extends BaseRes {

    public List<ProductsBean> products;

    public static class ProductsBean {
        public String productId;
        public String productName;
        public String salesNum;
        public String productPrice;
        public String productImage;

        //购买数量
        public int buyCount = 1;
        //是否已选择
        public boolean isChecked = false;
    }
}
