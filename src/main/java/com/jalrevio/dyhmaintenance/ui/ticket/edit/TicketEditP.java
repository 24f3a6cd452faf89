/*
 * Runs the add and update requests for the edit screen and reports success to its view. Each
 * method takes the Observable from TicketEditM and maps each response through ApiFunction. It
 * binds the stream to the view's lifecycle until the activity's DESTROY event, then subscribes
 * with an ApiSubscriber. Only onNext is overridden here, so the view is told of success alone,
 * through the matching callback.
 */
package com.jalrevio.dyhmaintenance.ui.ticket.edit;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class TicketEditP implements TicketEditContract.P {
    private TicketEditContract.V mView;
    private TicketEditM mM;

    /**
     * The presenter creates its own model. The view must also supply bindUntilEvent, which ties
     * each request to the activity's lifetime.
     */
    public TicketEditP(TicketEditContract.V view) {
        mView = view;
        mM = new TicketEditM();
    }

    public void addTicket(String invoiceType, String titleName,
                          String taxNo,
                          String registeAddress,
                          String registePhone,
                          String openBankName,
                          String bankAccount,
                          String isDefault) {
        mM.addTicket(invoiceType, titleName, taxNo, registeAddress, registePhone, openBankName, bankAccount, isDefault)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // Called once the response has passed ApiFunction; the response body
                        // itself is not used.
                        mView.addSuccess();
                    }
                });
    }

    public void updateTicket(String invoiceId, String invoiceType,
                             String titleName,
                             String taxNo,
                             String registeAddress,
                             String registePhone,
                             String openBankName,
                             String bankAccount,
                             String isDefault) {
        mM.updateTicket(invoiceId, invoiceType, titleName, taxNo, registeAddress, registePhone, openBankName, bankAccount, isDefault)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // Only signals success; the edit screen then shows its toast and closes.
                        mView.updateSuccess();
                    }
                });
    }
}
