/*
 * Presenter between the appointment screen and AppointmentM. Each method subscribes to the model's
 * Observable, maps the response through ApiFunction, and binds it to the activity's lifecycle
 * until DESTROY. It then hands the result to the view, overriding only onNext and leaving all
 * other handling to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.appointment;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentCommitRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentInfoRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class AppointmentP implements AppointmentContract.P {
    /**
     * The view is fixed in the constructor and stays the same for the presenter's lifetime.
     */
    private AppointmentContract.V mView;
    private AppointmentM mM;

    public AppointmentP(AppointmentContract.V view) {
        mView = view;
        mM = new AppointmentM();
    }

    /**
     * Called from the activity's initData; a successful result reaches setData.
     */
    public void getAppointmentInfo() {
        // Binding until DESTROY disposes the request when the activity is destroyed, so setData is
        // not called on a destroyed screen.
        mM.getAppointmentInfo()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppointmentInfoRes>() {
                    @Override
                    public void onNext(AppointmentInfoRes appointmentInfoRes) {
                        mView.setData(appointmentInfoRes);
                    }
                });
    }

    /**
     * The activity calls this once per submit: directly when there are no photos, otherwise after
     * the last upload succeeds.
     */
    public void commitAppointmentOrder(String addressId, String brandId, String predictServiceTime, String troubleIntro,
                                       String troubleImages, String payModel, String intro, String longitude, String latitude) {
        mM.commitAppointmentOrder(addressId, brandId, predictServiceTime, troubleIntro, troubleImages,
                payModel, intro, longitude, latitude)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppointmentCommitRes>() {
                    @Override
                    public void onNext(AppointmentCommitRes appointmentCommitRes) {
                        // The activity then opens the next screen and finishes itself.
                        mView.commitOrderSuccess(appointmentCommitRes);
                    }
                });

    }
}
