/*
 * Builds the four cashier network requests through the shared RetrofitClient. Each request sends
 * this device's id first, followed by the order details. Each one is returned as an Observable,
 * passed through RetrofitScheduler's transformer, for CashierP to subscribe to.
 */
package com.jalrevio.dyhmaintenance.ui.cashier;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.AliPayRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.TransferAccountRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.WechatRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class CashierM implements CashierContract.M {
    public Observable<TransferAccountRes> getTransferInfo() {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .getTransferInfo(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<AliPayRes> gotoAliPay(String id) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .gotoAliPay(DeviceUtils.getDeviceId(App.getAppInstance()),id)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * images is the comma-separated key list built by CashierActivity, and it is empty when no
     * photos were attached.
     */
    public Observable<BaseRes> payWithTransfer(String id, String scene , String images) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .payWithTransfer(DeviceUtils.getDeviceId(App.getAppInstance()),id,scene ,images)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Unlike the other calls, the WeChat request adds a fixed third argument, "01", that does not
     * come from the caller.
     */
    public Observable<WechatRes> gotoWechatPay(String id) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .gotoWechatPay(DeviceUtils.getDeviceId(App.getAppInstance()),id,"01")
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
