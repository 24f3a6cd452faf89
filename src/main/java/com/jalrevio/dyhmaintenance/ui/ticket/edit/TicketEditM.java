/*
 * Builds the network calls that add or update an invoice entry. Each method gets the shared
 * RetrofitClient for the application and places the device id from DeviceUtils ahead of the
 * caller's arguments. It then applies RetrofitScheduler's transformer and returns the Observable
 * for the presenter to subscribe to. The model keeps no state of its own between calls.
 */
package com.jalrevio.dyhmaintenance.ui.ticket.edit;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class TicketEditM implements TicketEditContract.M {

    /**
     * Passes the fields through unchanged. The caller supplies empty strings for unused company
     * fields and "1" or "0" for the default flag. The device id goes first, before invoiceType.
     */
    public Observable<BaseRes> addTicket(String invoiceType,
                                         String titleName,
                                         String taxNo,
                                         String registeAddress,
                                         String registePhone,
                                         String openBankName,
                                         String bankAccount,
                                         String isDefault) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .addTicket(DeviceUtils.getDeviceId(App.getAppInstance()), invoiceType, titleName, taxNo, registeAddress,
                        registePhone, openBankName, bankAccount, isDefault)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Works like addTicket, but invoiceId sits right after the device id. All parameters are
     * strings, so a swapped argument would still compile; the order must match
     * RetrofitClient.updateTicket by hand.
     */
    public Observable<BaseRes> updateTicket(String invoiceId, String invoiceType,
                                            String titleName,
                                            String taxNo,
                                            String registeAddress,
                                            String registePhone,
                                            String openBankName,
                                            String bankAccount,
                                            String isDefault) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .updateTicket(DeviceUtils.getDeviceId(App.getAppInstance()), invoiceId, invoiceType, titleName, taxNo, registeAddress,
                        registePhone, openBankName, bankAccount, isDefault)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
