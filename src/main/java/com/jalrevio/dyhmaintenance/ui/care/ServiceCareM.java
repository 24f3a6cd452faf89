/*
 * Requests the care product list from the Retrofit client with this device's id from DeviceUtils,
 * and applies RetrofitScheduler's transformer; the caller subscribes to the returned Observable.
 */
package com.jalrevio.dyhmaintenance.ui.care;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceCareRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class ServiceCareM implements ServiceCareContract.M {
    public Observable<ServiceCareRes> getServiceCareList() {
        return RetrofitClient.getInstance(App.getAppInstance()).getServiceCareList(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
