/*
 * Presenter that links the order-submission view to CommitCareM. Each public method starts one
 * model request, binds it to the view's lifecycle so it ends on ActivityEvent.DESTROY, and passes
 * the response through ApiFunction. Only onNext is overridden on ApiSubscriber, so successful
 * results go to the matching view callback and all other outcomes are left to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.care.commit;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 功    能:订单提交P对象
 */

public class CommitCareP implements CommitCareContract.P {
    /**
     * Set once in the constructor and used by every subscriber callback; results are delivered
     * through it.
     */
    private CommitCareContract.V mView;
    private CommitCareM mM;

    /**
     * The model is created here, so the presenter is ready as soon as the view constructs it.
     */
    public CommitCareP(CommitCareContract.V mView) {
        this.mView = mView;
        mM = new CommitCareM();
    }

    /**
     * Unlike the other two methods, the lifecycle binding is applied before ApiFunction here;
     * either way the chain stops emitting once the activity is destroyed.
     */
    public void commitCareOrder(String products) {
        mM.commitCareOrder(products)
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ApiFunction<CommitOrderRes>())
                .subscribe(new ApiSubscriber<CommitOrderRes>() {
                    @Override
                    public void onNext(CommitOrderRes commitOrderRes) {
                        mView.setData(commitOrderRes) ;
                    }
                });
    }

    public void getTicketList(String offset) {
        mM.getTicketList(offset)
                .map(new ApiFunction<TicketListRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<TicketListRes>() {
                    @Override
                    public void onNext(TicketListRes ticketListRes) {
                        // A response with no invoices list is silently dropped, so setTicketData
                        // is only ever called with a non-null invoices list.
                        if (ticketListRes==null || ticketListRes.invoices ==null)
                            return;
                        mView.setTicketData(ticketListRes) ;
                    }
                });
    }

    /**
     * payModel is final so the anonymous subscriber can capture it and return it through
     * submitSuccess.
     */
    public void submitCareOrder(String products, String addressId, final String payModel,
                                String predictServiceTime, String invoiceType, String invoiceId,
                                String couponId, String buyerIntro) {

        mM.submitCareOrder(products, addressId, payModel, predictServiceTime,
                invoiceType, invoiceId, couponId, buyerIntro)
                .map(new ApiFunction<SubmitOrderRes>())
                .compose(mView.<SubmitOrderRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SubmitOrderRes>() {
                    @Override
                    public void onNext(SubmitOrderRes submitOrderRes) {
                        mView.submitSuccess(submitOrderRes, payModel) ;
                    }
                });
    }
}
