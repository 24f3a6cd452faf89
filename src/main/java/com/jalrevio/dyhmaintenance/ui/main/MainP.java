package com.jalrevio.dyhmaintenance.ui.main;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MainP implements MainContract.P {
    private MainContract.V mView;
    private MainM mM;

    /**
     * Holds the view and builds its own MainM model when the presenter is created.
     */
    public MainP(MainContract.V mView) {
        this.mView = mView;
        mM = new MainM();
    }

    public void getUpdateVersion() {
        mM.getUpdateVersion()
                .map(new ApiFunction<UpdateRes>())
                .compose(mView.<UpdateRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<UpdateRes>() {

                    @Override
                    public void onNext(UpdateRes data) {
                        mView.setUpdateData(data);
                    }

                });
    }
}
