/*
 * Builds the two coupon requests for the presenter, each sent with this device's id and run
 * through the app's shared scheduler transformer.
 */
package com.jalrevio.dyhmaintenance.ui.coupon;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.coupon.bean.CouponRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class CouponM implements CouponContract.M {


    /**
     * The page size is always AppConstant.limit; offset is the activity's page index as a string.
     */
    public Observable<CouponRes> getCouponData(String offset,String couponStatus) {
        return RetrofitClient.getInstance(App.getAppInstance()).getCouponData(DeviceUtils.getDeviceId(App.getAppInstance()),offset,AppConstant.limit,couponStatus).compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Takes no paging arguments; the activity passes null for whichever of the two id lists does
     * not apply.
     */
    public Observable<CouponRes> getUsableCouponData(String cartItemIds,String productIds) {
        return RetrofitClient.getInstance(App.getAppInstance()).getUsableCouponData(DeviceUtils.getDeviceId(App.getAppInstance()),cartItemIds,productIds).compose(RetrofitScheduler.schedulersTransformer());
    }
}
