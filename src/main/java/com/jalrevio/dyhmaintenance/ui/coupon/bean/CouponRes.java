/*
 * Response body for the coupon list: string counts for unused, used and expired coupons, plus one
 * entry per coupon, on top of the fields BaseRes carries.
 */
package com.jalrevio.dyhmaintenance.ui.coupon.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class CouponRes extends BaseRes {

    public String notUseCount;
    public String usedCount;
    public String expiredCount;
    public List<CouponsBean> coupons;


    public static class CouponsBean {

        public String couponId;
        public String couponMoney;
        public String couponName;
        public String useCondition;
        public String expiredDate;
        public String useLimitIntro;

    }
}
