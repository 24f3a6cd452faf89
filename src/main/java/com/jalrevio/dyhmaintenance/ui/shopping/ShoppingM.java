/*
 * Builds the three cart requests: load, change count and delete. Each passes this device's id from
 * DeviceUtils first and applies the shared RetrofitScheduler transformer before returning the
 * Observable.
 */
package com.jalrevio.dyhmaintenance.ui.shopping;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.shopping.bean.ShoppingCartRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class ShoppingM implements ShoppingContract.M {


    public Observable<ShoppingCartRes> getShoppingcartData(){
        return RetrofitClient.getInstance(App.getAppInstance()).getShoppingcartData(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * buyNum travels as text, exactly as the caller gives it.
     */
    public Observable<BaseRes> modifyShoppingcartCount(String cartItemId, String buyNum) {
        return RetrofitClient.getInstance(App.getAppInstance()).modifyShoppingcartCount(DeviceUtils.getDeviceId(App.getAppInstance()),cartItemId,buyNum)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * All ids go in one string, and nothing here splits or checks it.
     */
    public Observable<BaseRes> deleShoppingcartItem(String carItemIds) {
        return RetrofitClient.getInstance(App.getAppInstance()).deleShoppingcartItem(DeviceUtils.getDeviceId(App.getAppInstance()),carItemIds)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

}
