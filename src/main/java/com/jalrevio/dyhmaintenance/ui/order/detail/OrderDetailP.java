/*
 * Links the order detail view to OrderDetailM. Each method subscribes to one model request, maps
 * the response through ApiFunction and, on a result, calls back into the view.
 * bindUntilEvent(DESTROY) ends each subscription when the activity is destroyed, so a late
 * response does not reach a finished screen.
 */
package com.jalrevio.dyhmaintenance.ui.order.detail;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.order.detail.bean.OrderDetailRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class OrderDetailP implements OrderDetailContract.P {

    private OrderDetailContract.V mView;
    private OrderDetailM mM;

    public OrderDetailP(OrderDetailContract.V view) {
        this.mView = view;
        mM = new OrderDetailM();
    }

    public void getGoodsOrdersDetail(String orderId) {
        mM.getGoodsOrdersDetail(orderId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<OrderDetailRes>() {
                    // Only onNext is overridden, so setData runs only when a mapped result is
                    // emitted; other outcomes are left to ApiSubscriber.
                    @Override
                    public void onNext(OrderDetailRes orderDetailRes) {
                        mView.setData(orderDetailRes);
                    }
                });
    }

    public void cancleOrder(String orderId,String cancelReason) {
        mM.cancleOrder(orderId,cancelReason)
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ApiFunction<>())
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.cancleSuccess();
                    }
                });
    }
}
