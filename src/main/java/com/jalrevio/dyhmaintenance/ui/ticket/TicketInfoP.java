/*
 * Presenter for the invoice list screen. It forwards requests to TicketInfoM, maps each response
 * through ApiFunction, binds the stream to the view so it ends at the DESTROY event, and reports
 * results back to the view. Only onNext is overridden; other callbacks are left to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.ticket;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class TicketInfoP implements TicketInfoContract.P {
    private TicketInfoContract.V mView;
    private TicketInfoM mM;

    public TicketInfoP(TicketInfoContract.V mView) {
        this.mView = mView;
        mM = new TicketInfoM();
    }

    public void getTicketList(String offset) {
        mM.getTicketList(offset)
                .map(new ApiFunction<TicketListRes>())
                .compose(mView.<TicketListRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<TicketListRes>() {

                    @Override
                    public void onNext(TicketListRes ticketListRes) {
                        // A missing response and a missing invoice list both become null, so the
                        // view has one empty case to handle.
                        if (ticketListRes != null && ticketListRes.invoices != null) {
                            mView.setData(ticketListRes);
                        } else {
                            mView.setData(null);
                        }
                    }
                });
    }

    public void deleTicket(String invoiceId) {
        mM.deleTicket(invoiceId)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.<BaseRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // The response body is not inspected here; any item reaching onNext is
                        // reported to the view as a successful delete.
                        mView.deleSuccess();
                    }
                });
    }
}
