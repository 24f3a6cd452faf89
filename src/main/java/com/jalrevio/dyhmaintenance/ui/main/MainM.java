package com.jalrevio.dyhmaintenance.ui.main;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

/**
 * Model for the main screen: the app version check.
 */
public class MainM implements MainContract.M {

    /**
     * 更新版本
     */
    public Observable<UpdateRes> getUpdateVersion() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getUpdateVersion(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
