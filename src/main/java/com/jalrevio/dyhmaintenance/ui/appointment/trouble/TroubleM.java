/*
 * Builds the trouble-list request from the app's device id. It returns the request as an
 * Observable with the shared scheduler transformer applied.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.trouble;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.TroubleRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class TroubleM implements TroubleContract.M {

    /**
     * Nothing subscribes here; the presenter does, so each subscription is its own request.
     */
    public Observable<TroubleRes> getAppointmentTroubleRes() {
        return RetrofitClient.getInstance(App.getAppInstance()).getAppointmentTroubleRes(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
