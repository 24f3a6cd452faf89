package com.jalrevio.dyhmaintenance.ui.commitorder;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.RelaOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Each public method asks CommitOrderM for an Observable and maps it through ApiFunction. It binds
 * the stream to the view so it is disposed at the activity's DESTROY event, then subscribes with
 * an ApiSubscriber whose onNext hands the result to one view callback. The model is created once
 * in the constructor, and the view is held for the presenter's lifetime. Only onNext is
 * overridden, so failures are left to ApiSubscriber's own handling.
 */
public class CommitOrderP implements CommitOrderContract.P {
    private CommitOrderContract.V mView;
    private CommitOrderM mM;

    public CommitOrderP(CommitOrderContract.V mView) {
        this.mView = mView;
        mM = new CommitOrderM();
    }

    public void getCommitOrderData(String cartItemIds) {
        // ApiFunction runs before the lifecycle binding, so setData only sees responses that
        // passed ApiFunction's mapping. After DESTROY, nothing more reaches the view.
        mM.commitOrder(cartItemIds).map(new ApiFunction<CommitOrderRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CommitOrderRes>() {
                    @Override
                    public void onNext(CommitOrderRes commitOrderRes) {
                        mView.setData(commitOrderRes);
                    }
                });
    }

    public void submitOrder(String cartItemIds, String addressId, String payModel, String relaOrderId, String invoiceType, String invoiceId, String couponId, String intro) {
        mM.submitOrder(cartItemIds, addressId, payModel, relaOrderId, invoiceType, invoiceId, couponId, intro)
                .map(new ApiFunction<SubmitOrderRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SubmitOrderRes>() {
                    @Override
                    public void onNext(SubmitOrderRes submitOrderRes) {
                        // payModel comes from the method argument, not from the response, so the
                        // view learns which payment mode this submission used.
                        mView.submitSuccess(submitOrderRes, payModel);
                    }
                });
    }

    public void getTicketList(String offset) {
        mM.getTicketList(offset).map(new ApiFunction<TicketListRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<TicketListRes>() {
                    @Override
                    public void onNext(TicketListRes ticketListRes) {
                        // A null response, or one without an invoices list, is dropped silently.
                        // setTicketData is never called with missing invoices, and the view keeps
                        // what it already showed.
                        if (ticketListRes!=null&&ticketListRes.invoices!=null){
                            mView.setTicketData(ticketListRes);
                        }
                    }
                });
    }

    public void getRelaOrderData() {
        mM.getRelaOrderData().map(new ApiFunction<RelaOrderRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<RelaOrderRes>() {
                    @Override
                    public void onNext(RelaOrderRes relaOrderRes) {
                            // Unlike getTicketList, there is no null check here, and the mapped
                            // response is passed on as received.
                            mView.setRelaOrderData(relaOrderRes);
                    }
                });
    }
}
