/*
 * Builds the two appointment-order requests through the shared RetrofitClient, sending the device
 * id of the app instance with each. Both apply RetrofitScheduler's transformer and return the
 * Observable to the presenter, which subscribes to it.
 */
package com.jalrevio.dyhmaintenance.ui.order.appointdetail;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.bean.AppointDetailRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class AppointDetailM implements AppointDetailContract.M {
    public Observable<AppointDetailRes> getAppointOrderDetail(String orderId) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getAppointOrderDetail(DeviceUtils.getDeviceId(App.getAppInstance()), orderId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * cancelReason is passed through unchanged with the order id; no check is made here for null
     * or empty values.
     */
    public Observable<BaseRes> cancleOrder(String orderId, String cancelReason) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .cancleOrder(DeviceUtils.getDeviceId(App.getAppInstance()), orderId, cancelReason)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
