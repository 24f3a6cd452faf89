package com.jalrevio.dyhmaintenance.ui.care;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceCareRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ServiceCareP implements ServiceCareContract.P {
    private ServiceCareContract.V mView;
    private ServiceCareM mM;

    public ServiceCareP(ServiceCareContract.V mView) {
        this.mView = mView;
        this.mM = new ServiceCareM();
    }

    public void getServiceCareList() {
        // Bound to the activity's DESTROY event, so setData is not called after the view is gone.
        // ApiFunction maps each response before onNext; a failure also ends a pull-to-refresh.
        mM.getServiceCareList().compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ApiFunction<ServiceCareRes>())
                .subscribe(new ApiSubscriber<ServiceCareRes>() {
                    @Override
                    public void onNext(ServiceCareRes serviceCareRes) {
                        mView.setData(serviceCareRes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.finishRefresh();
                    }
                });
    }

}
