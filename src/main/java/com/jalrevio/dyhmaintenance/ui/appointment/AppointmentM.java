package com.jalrevio.dyhmaintenance.ui.appointment;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentCommitRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentInfoRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

/**
 * Builds the two network calls for the appointment screen. Each goes through the shared
 * RetrofitClient with the device id as the first argument and applies RetrofitScheduler's
 * transformer. The Observable is returned unsubscribed, so no request is made until the presenter
 * subscribes.
 */
public class AppointmentM implements AppointmentContract.M {

    public Observable<AppointmentInfoRes> getAppointmentInfo() {

        // The request is keyed only by the device id; there are no other parameters.
        return RetrofitClient.getInstance(App.getAppInstance()).getAppointmentInfo(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());

    }

    public Observable<AppointmentCommitRes> commitAppointmentOrder(String addressId, String brandId, String predictServiceTime, String troubleIntro,
                                                                   String troubleImages, String payModel, String intro, String longitude, String latitude) {
        // Arguments are forwarded by position after the device id. Swapping two of these String
        // parameters still compiles but sends values in the wrong fields.
        return RetrofitClient.getInstance(App.getAppInstance()).commitAppointmentOrder(DeviceUtils.getDeviceId(App.getAppInstance())
                , addressId, brandId, predictServiceTime, troubleIntro, troubleImages,
                payModel, intro, longitude, latitude)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
