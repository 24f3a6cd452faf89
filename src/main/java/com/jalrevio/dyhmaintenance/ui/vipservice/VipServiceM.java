/*
 * Wraps four VIP service endpoints: own rights, more packages, the price of a package for a term,
 * and buying that package for a term. Each method takes the RetrofitClient instance for the
 * application, sends the device id as the first argument, and composes the shared scheduler
 * transformer before handing the observable to VipServiceP.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.BuyVipServiceRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MoreVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MyVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.VipPriceRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class VipServiceM implements VipServiceContract.M {

    public Observable<MyVipRes> getMyVipData() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getMyVipData(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<MoreVipRes> getMoreVipData() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getMoreVipData(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * packageId and buyTerm are passed through as given; the activity sends "1", "2" or "3" as the
     * term. buyVipService below takes the same pair.
     */
    public Observable<VipPriceRes> getVipService(String packageId, String buyTerm) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getVipService(DeviceUtils.getDeviceId(App.getAppInstance()),
                        packageId, buyTerm)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BuyVipServiceRes> buyVipService(String packageId, String buyTerm) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .buyVipService(DeviceUtils.getDeviceId(App.getAppInstance()),
                        packageId, buyTerm)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
