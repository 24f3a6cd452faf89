/*
 * Purchase response adding the created order's code and id to BaseRes.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class BuyVipServiceRes extends BaseRes {

    public String orderCode;
    public String orderId;
}
