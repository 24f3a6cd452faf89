/*
 * Connects TroubleM to the trouble view. Each getAppointmentTroubleRes call subscribes to a fresh
 * request and passes the response through ApiFunction. The result goes to setData, or
 * finishRefresh is called on error.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.trouble;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.TroubleRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class TroubleP implements TroubleContract.P {
    private TroubleContract.V mView;
    private TroubleM mM;

    public TroubleP(TroubleContract.V view) {
        this.mView = view;
        mM = new TroubleM();
    }

    public void getAppointmentTroubleRes() {
        // The stream is disposed on the activity's DESTROY event, so no callback reaches a
        // destroyed view. Overlapping calls still each make a request.
        mM.getAppointmentTroubleRes()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<TroubleRes>() {
                    @Override
                    public void onNext(TroubleRes troubleRes) {
                        mView.setData(troubleRes);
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
