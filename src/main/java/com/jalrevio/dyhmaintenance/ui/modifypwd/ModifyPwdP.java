/*
 * Connects ModifyPwdActivity to ModifyPwdM. Each method takes the model's observable, maps the raw
 * response through ApiFunction, binds it to the view's lifecycle so that it ends when the activity
 * is destroyed, and subscribes with an ApiSubscriber. Only onNext is overridden, so the view hears
 * back only when a result is delivered, through sendCodeSuccess or modifySuccess. Every other
 * outcome is left to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.modifypwd;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ModifyPwdP implements ModifyPwdContract.P {
    private ModifyPwdContract.V mView;
    private ModifyPwdM mM;

    public ModifyPwdP(ModifyPwdContract.V view) {
        this.mView = view;
        this.mM = new ModifyPwdM();
    }

    public void sendCode(String phone) {
        mM.sendSecurityCode(phone)
                .map(new ApiFunction<SecurityCodeRes>())
                .compose(mView.<SecurityCodeRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SecurityCodeRes>() {
                    @Override
                    public void onNext(SecurityCodeRes securityCodeRes) {
                        mView.sendCodeSuccess();
                    }
                });
    }

    public void modifyPwd(String phone, String code, String pwd) {
        mM.modifyPwd(phone, code, pwd)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.<BaseRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.modifySuccess();
                    }
                });
    }
}
