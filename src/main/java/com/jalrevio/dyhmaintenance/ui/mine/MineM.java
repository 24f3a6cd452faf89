package com.jalrevio.dyhmaintenance.ui.mine;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.mine.bean.MineRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class MineM implements MineContract.M {
    public Observable<MineRes> getMineData() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getMineData(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
