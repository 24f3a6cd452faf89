/*
 * Runs the SettingM logout call for the settings screen, keeping the view only to tie the request
 * to the activity lifecycle.
 */
package com.jalrevio.dyhmaintenance.ui.setting;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SettingP implements SettingContract.P {

    private SettingContract.V mView;
    private SettingM mM;

    public SettingP(SettingContract.V mView) {
        this.mView = mView;
        mM = new SettingM();
    }

    /**
     * The reply goes through ApiFunction and is bound so the subscription ends at the activity's
     * DESTROY event. onNext is empty, so a reply changes nothing on screen.
     */
    public void logout() {
        mM.logout()
                .map(new ApiFunction<BaseRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {

                    @Override
                    public void onNext(BaseRes baseRes) {

                    }
                });
    }

}
