/*
 * Connects BrandM to the brand view. Each getAppointmentBrand call subscribes to a fresh request
 * and passes the response through ApiFunction. The result goes to setData, or finishRefresh is
 * called on error.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.brand;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointBrandRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BrandP implements BrandContract.P {
    private BrandContract.V mView;
    private BrandM mM;

    public BrandP(BrandContract.V view) {
        this.mView = view;
        mM = new BrandM();
    }

    public void getAppointmentBrand() {
        // The stream is disposed on the activity's DESTROY event, so no callback reaches a
        // destroyed view. Two quick calls still make two separate requests.
        mM.getAppointmentBrand()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppointBrandRes>() {
                    @Override
                    public void onNext(AppointBrandRes appointBrandRes) {
                        mView.setData(appointBrandRes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs ApiSubscriber's own error handling before the spinner is
                        // stopped.
                        super.onError(e);
                        mView.finishRefresh();
                    }
                });
    }
}
