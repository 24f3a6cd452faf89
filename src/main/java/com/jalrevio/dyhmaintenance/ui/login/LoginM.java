/*
 * Builds the login request from the device id, phone number and password, and applies the shared
 * scheduler transformer before LoginP subscribes to it.
 */
package com.jalrevio.dyhmaintenance.ui.login;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class LoginM implements LoginContract.M {

    public Observable<LoginRes> login(String phoneNumber, String password) {
        return RetrofitClient.getInstance(App.getAppInstance()).login(DeviceUtils.getDeviceId(App.getAppInstance()),
                phoneNumber, password).compose(RetrofitScheduler.schedulersTransformer());
    }
}
