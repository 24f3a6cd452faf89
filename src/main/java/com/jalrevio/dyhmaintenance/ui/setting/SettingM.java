/*
 * Builds the logout request, passing this device's id from DeviceUtils to RetrofitClient and
 * applying the shared RetrofitScheduler transformer before returning the Observable.
 */
package com.jalrevio.dyhmaintenance.ui.setting;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class SettingM implements SettingContract.M {

    public Observable<BaseRes> logout() {
        return RetrofitClient.getInstance(App.getAppInstance()).logout(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

}
