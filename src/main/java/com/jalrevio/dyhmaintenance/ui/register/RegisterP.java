/*
 * Presenter linking RegisterActivity to RegisterM: sendCode runs the request, maps the response
 * through ApiFunction, binds it to the view's destroy event and reports success through
 * sendCodeSuccess.
 */
package com.jalrevio.dyhmaintenance.ui.register;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RegisterP implements RegisterContract.P {

    private RegisterContract.V mView;
    private RegisterM mM;

    public RegisterP(RegisterContract.V view) {
        this.mView = view;
        this.mM = new RegisterM();
    }

    public void sendCode(String phoneNumber) {
        mM.sendSecurityCode(phoneNumber).
                map(new ApiFunction<SecurityCodeRes>())
                .compose(mView.<SecurityCodeRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SecurityCodeRes>() {

                    @Override
                    public void onNext(SecurityCodeRes securityCodeRes) {
                        // Only success is handled here and other outcomes are left to
                        // ApiSubscriber, so the countdown starts only after a successful response.
                        mView.sendCodeSuccess();
                    }
                });
    }
}
