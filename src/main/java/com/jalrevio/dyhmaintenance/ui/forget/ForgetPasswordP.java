/*
 * Presenter for password reset: sendCode and forgetPassword each subscribe to the matching
 * ForgetPasswordM request, map it through ApiFunction, bind it to the activity's DESTROY event,
 * and report success to the view in onNext. Only onNext is overridden, so failures take whatever
 * path ApiSubscriber defines.
 */
package com.jalrevio.dyhmaintenance.ui.forget;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ForgetPasswordP implements ForgetPasswordContract.P {
    private ForgetPasswordContract.V mView;
    private ForgetPasswordM mM;


    public ForgetPasswordP(ForgetPasswordContract.V view) {
        mView = view;
        mM = new ForgetPasswordM();
    }

    /**
     * 获取短信验证码
     */
    public void sendCode(String phoneNumber) {
        mM.sendSecurityCode(phoneNumber)
                .map(new ApiFunction<SecurityCodeRes>())
                .compose(mView.<SecurityCodeRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SecurityCodeRes>() {

                    @Override
                    public void onNext(SecurityCodeRes data) {
                        // The SecurityCodeRes content is not read; its arrival alone starts the
                        // countdown in the view.
                        mView.sendCodeSuccess();
                    }

                });
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(String phoneNumber, String securityCode,String password) {
        mM.forgetPassword(phoneNumber,securityCode,password)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.<BaseRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {

                    @Override
                    public void onNext(BaseRes data) {
                        // The activity finishes on success, returning to the previous screen.
                        mView.forgetSuccess();
                    }

                });
    }

}
