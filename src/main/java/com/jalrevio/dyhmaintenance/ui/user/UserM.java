/*
 * Builds the profile-update request: the device id from DeviceUtils goes first, followed by the
 * four caller values unchanged, and the shared scheduler transformer is composed on before the
 * observable goes to the presenter.
 */
package com.jalrevio.dyhmaintenance.ui.user;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class UserM implements UserContract.M {

    public Observable<BaseRes> modifyUser(String customerId, String userPic, String sex, String birthday) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .modifyUser(DeviceUtils.getDeviceId(App.getAppInstance()),customerId,userPic,sex,birthday)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

}
