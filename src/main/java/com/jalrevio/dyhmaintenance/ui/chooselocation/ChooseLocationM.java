/*
 * Model for the location screen: it builds the area and city request through the shared
 * RetrofitClient, passing this device's id from DeviceUtils, and returns it composed with
 * RetrofitScheduler's transformer for the presenter to subscribe to.
 */
package com.jalrevio.dyhmaintenance.ui.chooselocation;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.chooselocation.bean.PCLocationRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class ChooseLocationM implements ChooseLocationContract.M {
    public Observable<PCLocationRes> getProvinceCityData() {
        return RetrofitClient.getInstance(App.getAppInstance()).getProvinceCityData(DeviceUtils.getDeviceId(App.getAppInstance())).compose(RetrofitScheduler.schedulersTransformer());
    }
}
