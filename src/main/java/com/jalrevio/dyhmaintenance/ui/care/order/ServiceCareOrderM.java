/*
 * Builds the two network requests for an order: loading it by id, and cancelling it with a reason.
 * Each request is tagged with this device's id from DeviceUtils. Both return the client's
 * Observable after RetrofitScheduler.schedulersTransformer() is applied, and the presenter does
 * the subscribing.
 */
package com.jalrevio.dyhmaintenance.ui.care.order;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.CareOrderRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class ServiceCareOrderM implements ServiceCareOrderContract.M{

    public Observable<CareOrderRes> getCareOrderData(String orderId) {
        return RetrofitClient.getInstance(App.getAppInstance()).getCareOrderData(DeviceUtils.getDeviceId(App.getAppInstance()), orderId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> cancleOrder(String orderId, String cancelReason) {
        return RetrofitClient.getInstance(App.getAppInstance()).cancleOrder(DeviceUtils.getDeviceId(App.getAppInstance()), orderId, cancelReason)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
