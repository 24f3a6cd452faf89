/*
 * Builds the four network calls of the order-confirmation screen, each from the shared
 * RetrofitClient instance obtained with the application context. Every call passes the device id
 * from DeviceUtils as its first argument. Every call also composes
 * RetrofitScheduler.schedulersTransformer() onto the result, so the presenter receives a ready
 * Observable to map and subscribe to.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.RelaOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class CommitOrderM implements CommitOrderContract.M {
    public Observable<CommitOrderRes> commitOrder(String cartItemIds) {
        return RetrofitClient.getInstance(App.getAppInstance()).commitOrder(DeviceUtils.getDeviceId(App.getAppInstance()), cartItemIds).compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<SubmitOrderRes> submitOrder(String cartItemIds, String addressId, String payModel, String relaOrderId, String invoiceType, String invoiceId, String couponId, String intro) {
        // Arguments go to RetrofitClient.submitOrder in the same order. All eight are Strings, so
        // swapping two still compiles but sends the wrong fields.
        return RetrofitClient.getInstance(App.getAppInstance()).submitOrder(DeviceUtils.getDeviceId(App.getAppInstance()), cartItemIds, addressId, payModel, relaOrderId, invoiceType, invoiceId, couponId, intro).compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<TicketListRes> getTicketList(String offset) {
        // The page size is fixed at "100", passed as a string. The caller chooses only the offset.
        return RetrofitClient.getInstance(App.getAppInstance()).getTicketList(DeviceUtils.getDeviceId(App.getAppInstance()), offset, "100").compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<RelaOrderRes> getRelaOrderData() {
        return RetrofitClient.getInstance(App.getAppInstance()).getRelaOrderData(DeviceUtils.getDeviceId(App.getAppInstance())).compose(RetrofitScheduler.schedulersTransformer());
    }
}
