/*
 * Builds the two home-screen requests for HomeP. Each takes the shared DYHApi, sends this device's
 * id from DeviceUtils along with any arguments, and applies RetrofitScheduler so that the call
 * runs on io threads and results arrive on the main thread. No request is sent until the returned
 * Observable is subscribed.
 */
package com.jalrevio.dyhmaintenance.ui.home;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.home.bean.LocationRes;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class HomeM implements HomeContract.M {

    /**
     * 获取附近的维修师傅
     */
    public Observable<LocationRes> getHomeLocation(String longitude, String latitude) {
        // The device id is looked up again on every call, not stored.
        return RetrofitClient.getInstance(App.getAppInstance())
                .getHomeLocation(DeviceUtils.getDeviceId(App.getAppInstance()), longitude, latitude)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * 更新版本
     */
    public Observable<UpdateRes> getUpdateVersion() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getUpdateVersion(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
