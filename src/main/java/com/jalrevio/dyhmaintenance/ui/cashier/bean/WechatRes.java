/*
 * Response that adds six string fields to BaseRes: nonceStr, partnerId, prepayId, appId, timestamp
 * and sign.
 */
package com.jalrevio.dyhmaintenance.ui.cashier.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class WechatRes extends BaseRes{

    public String nonceStr;
    public String partnerId;
    public String prepayId;
    public String appId;
    public String timestamp;
    public String sign;
}
