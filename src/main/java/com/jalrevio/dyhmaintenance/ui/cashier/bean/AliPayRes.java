/*
 * Response that adds one string field, orderAlipayParam, to the BaseRes fields.
 */
package com.jalrevio.dyhmaintenance.ui.cashier.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class AliPayRes extends BaseRes {

    public String orderAlipayParam;
}
