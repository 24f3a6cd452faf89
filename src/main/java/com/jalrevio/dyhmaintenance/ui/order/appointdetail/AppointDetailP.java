/*
 * Connects the appointment detail view to AppointDetailM: each method takes the model's
 * Observable, maps it with ApiFunction, ties it to the activity's lifecycle through bindUntilEvent
 * so it ends on DESTROY, and subscribes with an ApiSubscriber. The presenter keeps the view it is
 * given and creates its own model, and its onNext callbacks forward results to the view.
 */
package com.jalrevio.dyhmaintenance.ui.order.appointdetail;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.bean.AppointDetailRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class AppointDetailP implements AppointDetailContract.P {
    private AppointDetailM mM;
    private AppointDetailContract.V mView;

    public AppointDetailP(AppointDetailContract.V view) {
        this.mView = view;
        this.mM = new AppointDetailM();
    }

    /**
     * Each detail that reaches onNext goes to setData; this subscriber overrides nothing else, so
     * other events are left to ApiSubscriber.
     */
    public void getAppointOrderDetail(String orderId) {
        mM.getAppointOrderDetail(orderId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppointDetailRes>() {
                    @Override
                    public void onNext(AppointDetailRes appointDetailRes) {
                        mView.setData(appointDetailRes);
                    }
                });
    }

    /**
     * Here the lifecycle binding is applied before ApiFunction, and a result reaching onNext only
     * triggers cancleSuccess without reading its contents.
     */
    public void cancleOrder(String orderId, String cancelReason) {
        mM.cancleOrder(orderId, cancelReason)
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ApiFunction<>())
                .subscribe(new ApiSubscriber<BaseRes>() {

                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.cancleSuccess();
                    }
                });
    }
}
