/*
 * Price response whose one field carries the amount to pay, as text.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class VipPriceRes extends BaseRes {

    public String realPayMoney;

}
