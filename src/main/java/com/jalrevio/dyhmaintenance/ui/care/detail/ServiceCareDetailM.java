/*
 * Model for the detail screen, holding two calls on the shared Retrofit client. Both send the
 * device id from the application context together with the product id. Both apply the shared
 * scheduler transformer before returning.
 */
package com.jalrevio.dyhmaintenance.ui.care.detail;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceDetailRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

/**
 * 功    能:养车详情Model对象
 */

public class ServiceCareDetailM implements ServiceCareDetailContract.M {

    public Observable<ServiceDetailRes> getServiceCareDetail(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).getServiceCareDetail(
                DeviceUtils.getDeviceId(App.getAppInstance()), productId
        )
                .compose(RetrofitScheduler.<ServiceDetailRes>schedulersTransformer());
    }

    /**
     * Returns a plain BaseRes, since the presenter only needs to know that the collect succeeded,
     * not any data.
     */
    public Observable<BaseRes> collectProduct(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).collectProduct(
                DeviceUtils.getDeviceId(App.getAppInstance()), productId
        )
                .compose(RetrofitScheduler.<BaseRes>schedulersTransformer());
    }
}
