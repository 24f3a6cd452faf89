/*
 * Presenter between the order view and OrderM: getOrderData shows a loading indicator, fetches
 * through the model, maps the reply with ApiFunction, and stops the stream when the fragment is
 * destroyed.
 */
package com.jalrevio.dyhmaintenance.ui.order;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.order.bean.OrderRes;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class OrderP implements OrderContract.P{
    private OrderM mM;
    private OrderContract.V mView;

    public OrderP(OrderContract.V view) {
        mView = view;
        mM = new OrderM();
    }

    @Override
    public void getOrderData(String orderStatus, String offset) {
        mView.showSimpleLoading("");
        mM.getOrderData(orderStatus,offset)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<OrderRes>() {
                    @Override
                    public void onNext(OrderRes orderRes) {
                        // The loading indicator is closed before the reply is handed to setData.
                        mView.endSimpleLoading();
                        mView.setData(orderRes);
                    }
                });
    }
}
