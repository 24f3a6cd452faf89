/*
 * Builds the two network requests for the order detail screen. Each sends the device id from
 * DeviceUtils plus the order arguments through the shared RetrofitClient and applies
 * RetrofitScheduler's transformer; nothing runs until a caller subscribes.
 */
package com.jalrevio.dyhmaintenance.ui.order.detail;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.order.detail.bean.OrderDetailRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class OrderDetailM implements OrderDetailContract.M {

    public Observable<OrderDetailRes> getGoodsOrdersDetail(String orderId) {
        return RetrofitClient.getInstance(App.getAppInstance()).getGoodsOrdersDetail(DeviceUtils.getDeviceId(App.getAppInstance()),orderId).compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> cancleOrder(String orderId,String cancelReason) {
        // cancelReason is passed through unchanged; the activity calls this only with non-empty
        // text.
        return RetrofitClient.getInstance(App.getAppInstance()).cancleOrder(DeviceUtils.getDeviceId(App.getAppInstance()),orderId,cancelReason).compose(RetrofitScheduler.schedulersTransformer());
    }
}
