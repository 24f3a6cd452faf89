/*
 * Builds the brand-list request from the app's device id. It returns the request as an Observable
 * with the shared scheduler transformer applied.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.brand;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointBrandRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class BrandM implements BrandContract.M {


    /**
     * Nothing subscribes here; the presenter does, so each subscription is its own request.
     */
    public Observable<AppointBrandRes> getAppointmentBrand() {
        return RetrofitClient.getInstance(App.getAppInstance()).getAppointmentBrand(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
