/*
 * Builds the three care-order network calls on the shared Retrofit client. Every call sends the
 * device id from the application context ahead of its own arguments. Each call then applies the
 * shared scheduler transformer, so the presenter gets an observable it can subscribe to directly.
 */
package com.jalrevio.dyhmaintenance.ui.care.commit;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

/**
 * 功    能:订单提交Model对象
 */

public class CommitCareM implements CommitCareContract.M {

    /**
     * products is forwarded unchanged, so its format is whatever the server endpoint expects.
     */
    public Observable<CommitOrderRes> commitCareOrder(String products) {
        return RetrofitClient.getInstance(App.getAppInstance()).commitCareOrder(
                DeviceUtils.getDeviceId(App.getAppInstance()), products
        )
                .compose(RetrofitScheduler.<CommitOrderRes>schedulersTransformer());
    }

    /**
     * The page size is fixed at "100", sent as a string; only the offset varies between calls.
     */
    public Observable<TicketListRes> getTicketList(String offset) {
        return RetrofitClient.getInstance(App.getAppInstance()).getTicketList(
                DeviceUtils.getDeviceId(App.getAppInstance()), offset, "100"
        )
                .compose(RetrofitScheduler.<TicketListRes>schedulersTransformer());
    }

    /**
     * All eight arguments are forwarded in this order after the device id, with no checks here, so
     * null or empty values reach the request as given.
     */
    public Observable<SubmitOrderRes> submitCareOrder(String products, String addressId, String payModel,
                                                      String predictServiceTime, String invoiceType, String invoiceId,
                                                      String couponId, String buyerIntro) {
        return RetrofitClient.getInstance(App.getAppInstance()).submitCareOrder(
                DeviceUtils.getDeviceId(App.getAppInstance()), products,
                addressId, payModel, predictServiceTime,
                invoiceType, invoiceId, couponId, buyerIntro
        )
                .compose(RetrofitScheduler.<SubmitOrderRes>schedulersTransformer());
    }
}
