/*
 * Builds the order-list request through the shared RetrofitClient, sending the device id, the
 * status code, the offset string and AppConstant.limit, and applies the shared scheduler
 * transformer before returning the Observable.
 */
package com.jalrevio.dyhmaintenance.ui.order;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.order.bean.OrderRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class OrderM implements OrderContract.M {

    @Override
    public Observable<OrderRes> getOrderData(String orderStatus, String offset) {
        return RetrofitClient.getInstance(App.getAppInstance()).getOrderData(DeviceUtils.getDeviceId(App.getAppInstance()),orderStatus,offset, AppConstant.limit)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
