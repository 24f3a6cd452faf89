/*
 * Builds the two network calls for the invoice list screen through the shared Retrofit client.
 * Each call identifies the caller by device id and applies RetrofitScheduler's transformer.
 * TicketInfoP subscribes to the returned Observables.
 */
package com.jalrevio.dyhmaintenance.ui.ticket;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class TicketInfoM implements TicketInfoContract.M {
    /**
     * offset carries the page number from the activity, and the page size comes from
     * AppConstant.limit.
     */
    public Observable<TicketListRes> getTicketList(String offset) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getTicketList(DeviceUtils.getDeviceId(App.getAppInstance()),
                        offset, AppConstant.limit)
                .compose(RetrofitScheduler.<TicketListRes>schedulersTransformer());
    }


    public Observable<BaseRes> deleTicket(String invoiceId) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .deleTicket(DeviceUtils.getDeviceId(App.getAppInstance()),
                        invoiceId)
                .compose(RetrofitScheduler.<BaseRes>schedulersTransformer());
    }
}
