/*
 * Presenter that loads area and city data when the view asks for it: it maps the model's response
 * through ApiFunction, ties the stream to the activity lifecycle, and passes each result to the
 * view's setPCData.
 */
package com.jalrevio.dyhmaintenance.ui.chooselocation;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.chooselocation.bean.PCLocationRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ChooseLocationP implements ChooseLocationContract.P {
    private ChooseLocationContract.V mView;
    private ChooseLocationM mM;

    public ChooseLocationP(ChooseLocationContract.V mView) {
        this.mView = mView;
        this.mM = new ChooseLocationM();
    }

    public void getProvinceCityData() {
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so setPCData is
        // not called on a finished screen.
        mM.getProvinceCityData().map(new ApiFunction<>()).
                compose(mView.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new ApiSubscriber<PCLocationRes>() {
                    @Override
                    public void onNext(PCLocationRes pcLocationRes) {
                        mView.setPCData(pcLocationRes);
                    }
                });
    }
}
