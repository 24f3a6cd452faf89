/*
 * Connects the change-number view to ModifyMobileM: each method starts a request, maps its
 * response through ApiFunction, binds it to the view's DESTROY event and, on a result, calls the
 * matching view callback. Failures are left to ApiSubscriber, since only onNext is overridden and
 * the view hears only about success.
 */
package com.jalrevio.dyhmaintenance.ui.modifymobile;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ModifyMobileP implements ModifyMobileContract.P {
    private ModifyMobileContract.V mView;
    private ModifyMobileM mM;

    public ModifyMobileP(ModifyMobileContract.V mView) {
        this.mView = mView;
        mM = new ModifyMobileM();
    }

    public void sendCode(String phoneNumber) {
        mM.sendSecurityCode(phoneNumber)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SecurityCodeRes>() {
                    @Override
                    public void onNext(SecurityCodeRes securityCodeRes) {
                        mView.sendCodeSuccess();
                    }
                });
    }

    public void updateMobile(String mobilePhone,String securityCode) {
        mM.updateMobile(mobilePhone,securityCode)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // Runs only for a response that comes out of ApiFunction; the view then
                        // clears stored login data and returns to the login screen.
                        mView.modifySuccess();
                    }
                });
    }
}
