/*
 * Runs the model's coupon requests and hands their results to the view. Each response is mapped by
 * ApiFunction, bound to the activity lifecycle up to DESTROY, and subscribed with ApiSubscriber,
 * whose onNext forwards it. Both a missing response and a missing coupon list reach the view as
 * null, so onNext passes setData either null or a result whose coupons list is non-null.
 */
package com.jalrevio.dyhmaintenance.ui.coupon;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.coupon.bean.CouponRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CouponP implements CouponContract.P {
    private CouponContract.V mView;
    private CouponM mM;

    public CouponP(CouponContract.V view) {
        mView = view;
        mM = new CouponM();
    }

    public void getCouponData(String offset,String couponStatus) {
        mM.getCouponData(offset,couponStatus)
                .map(new ApiFunction<CouponRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CouponRes>() {
                    @Override
                    public void onNext(CouponRes couponRes) {
                        // Null is still forwarded so the view can close its refresh and load-more
                        // indicators.
                        if (couponRes == null) {
                            mView.setData(null);
                            return;
                        }
                        if (couponRes.coupons != null) {
                            mView.setData(couponRes);
                        } else {
                            mView.setData(null);
                        }
                    }
                });
    }
    /**
     * Handled exactly like getCouponData, but the whole usable list arrives in one response.
     */
    public void getUsableCouponData(String cartItemIds,String productIds) {
        mM.getUsableCouponData(cartItemIds,productIds)
                .map(new ApiFunction<CouponRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CouponRes>() {
                    @Override
                    public void onNext(CouponRes couponRes) {
                        if (couponRes == null) {
                            mView.setData(null);
                            return;
                        }
                        if (couponRes.coupons != null) {
                            mView.setData(couponRes);
                        } else {
                            mView.setData(null);
                        }
                    }
                });
    }

}
