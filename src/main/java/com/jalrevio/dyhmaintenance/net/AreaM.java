/*
 * Builds region-lookup requests for a three-level cascade: provinces first, then cities under a
 * province code, then districts under a city code. Each call goes through the shared
 * RetrofitClient with the device ID and applies RetrofitScheduler's transformer before returning
 * the Observable.
 */
package com.jalrevio.dyhmaintenance.net;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class AreaM {
    /**
     * 获取省份数据
     */
    public Observable<AreaRes> getProvinceData() {
        // Only the device ID is sent, since the province level takes no parent code.
        return RetrofitClient.getInstance(App.getAppInstance())
                .getProvinceData(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }


    /**
     * 根据省份编号，获取城市数据
     */
    public Observable<AreaRes> getCityData(String provinceCode) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getCityData(DeviceUtils.getDeviceId(App.getAppInstance()), provinceCode)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * 根据城市编号，获取区县地区
     */
    public Observable<AreaRes> getAreaData(String cityCode) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getAreaData(DeviceUtils.getDeviceId(App.getAppInstance()), cityCode)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
