/*
 * Presenter that connects the detail view to ServiceCareDetailM. Each method starts a model
 * request and binds it to the view so it ends on ActivityEvent.DESTROY. Results pass through
 * ApiFunction and are handed to the view in ApiSubscriber.onNext. Only onNext is overridden, so
 * the view is called back only on success.
 */
package com.jalrevio.dyhmaintenance.ui.care.detail;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceDetailRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 功    能:养车详情P对象
 */

public class ServiceCareDetailP implements ServiceCareDetailContract.P{
    private ServiceCareDetailContract.V mView;
    private ServiceCareDetailM mM;

    public ServiceCareDetailP(ServiceCareDetailContract.V mView) {
        this.mView = mView;
        mM = new ServiceCareDetailM();
    }

    /**
     * The detail result is passed to setData without a null check, unlike the ticket list in the
     * commit presenter.
     */
    public void getServiceCareDetail(String productId) {
        mM.getServiceCareDetail(productId)
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ApiFunction<ServiceDetailRes>())
                .subscribe(new ApiSubscriber<ServiceDetailRes>() {
                    @Override
                    public void onNext(ServiceDetailRes serviceDetailRes) {
                        mView.setData(serviceDetailRes) ;
                    }
                });
    }

    public void collectProduct(String productId) {
        mM.collectProduct(productId)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // The response body is ignored; reaching onNext alone tells the view to
                        // mark the product as collected.
                        mView.collectSuccess();
                    }
                });
    }
}
