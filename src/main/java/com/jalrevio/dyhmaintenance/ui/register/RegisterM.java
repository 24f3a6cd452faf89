/*
 * Model for the first registration step: it builds the request that sends a verification code to
 * the given number through the shared RetrofitClient, with two fixed extra arguments and
 * RetrofitScheduler's transformer applied.
 */
package com.jalrevio.dyhmaintenance.ui.register;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;

import io.reactivex.Observable;

public class RegisterM implements RegisterContract.M {

    public Observable<SecurityCodeRes> sendSecurityCode(String phoneNumber) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .sendSecurityCode(phoneNumber, "1", "01")
                .compose(RetrofitScheduler.<SecurityCodeRes>schedulersTransformer());
    }
}
