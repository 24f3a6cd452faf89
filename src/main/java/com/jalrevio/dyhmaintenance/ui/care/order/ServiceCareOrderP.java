/*
 * Connects the order-detail view to ServiceCareOrderM. Each method subscribes to one model request
 * and binds it to the view's lifecycle so that it stops at ActivityEvent.DESTROY. The response is
 * then mapped through ApiFunction and handed to the view: loaded data goes to setData, and a
 * finished cancel triggers cancleSuccess. Only onNext is overridden here; other events are left to
 * ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.care.order;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.CareOrderRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ServiceCareOrderP implements ServiceCareOrderContract.P{

    private ServiceCareOrderContract.V mView;
    private ServiceCareOrderM mM;

    public ServiceCareOrderP(ServiceCareOrderContract.V view) {
        this.mView = view;
        mM = new ServiceCareOrderM();
    }

    public void getCareOrderData(String orderId) {
        mM.getCareOrderData(orderId)
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ApiFunction<>())
                .subscribe(new ApiSubscriber<CareOrderRes>() {
                    @Override
                    public void onNext(CareOrderRes careOrderRes) {
                        mView.setData(careOrderRes);
                    }
                });
    }

    /**
     * The view treats any onNext that reaches this subscriber as success, then shows a toast and
     * closes.
     */
    public void cancleOrder(String orderId , String cancelReason) {
        mM.cancleOrder(orderId , cancelReason)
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
