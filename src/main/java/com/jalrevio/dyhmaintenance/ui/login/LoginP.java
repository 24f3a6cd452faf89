/*
 * Runs the login request from LoginM and, on a reply, records the session in shared preferences
 * before telling the view. The subscription is bound to the activity's DESTROY event, so no
 * callback reaches a destroyed screen.
 */
package com.jalrevio.dyhmaintenance.ui.login;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoginP implements LoginContract.P {

    private LoginContract.V mView;
    private LoginM mM;

    public LoginP(LoginContract.V mView) {
        this.mView = mView;
        mM = new LoginM();
    }

    public void login(String phoneNumber,String password) {
        mM.login(phoneNumber,password)
                .map(new ApiFunction<LoginRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<LoginRes>() {

                    @Override
                    public void onNext(LoginRes response) {
                     // The token and login flag are written before loginSuccess, so a later start
                     // of LoginActivity skips straight to the main screen.
                     PreferencesUtils.addToSharedPreferences(App.getAppInstance(), "token", response.token);
                        PreferencesUtils.addToSharedPreferences(App.getAppInstance(), "login", true);
                        // AppConstant.ads is replaced only when the reply carries ads, so a reply
                        // without them keeps the earlier value.
                        if (response.ads != null)
                            AppConstant.ads = response.ads;
                        mView.loginSuccess();
                    }
                });
    }
}
