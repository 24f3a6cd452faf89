/*
 * Shopping-cart presenter. Each public method takes a request observable from the ShoppingM
 * created in the constructor and passes its result through ApiFunction. It binds the stream to the
 * view so it is disposed when the view's activity is destroyed, then hands only the onNext value
 * back to the view. The three calls are independent and share no state besides the view and the
 * model.
 */
package com.jalrevio.dyhmaintenance.ui.shopping;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.shopping.bean.ShoppingCartRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ShoppingP implements ShoppingContract.P {

    /**
     * The view receives results and also provides the lifecycle binding used by every request.
     */
    private ShoppingContract.V mView;
    private ShoppingM mM;

    public ShoppingP(ShoppingContract.V view) {
        this.mView = view;
        mM = new ShoppingM();
    }

    public void getShoppingcartData() {
        mM.getShoppingcartData()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ShoppingCartRes>() {
                    @Override
                    public void onNext(ShoppingCartRes shoppingCartRes) {
                        mView.setData(shoppingCartRes);
                    }
                });
    }

    /**
     * buyNum is sent to the server and, with position, echoed to modifySuccess; position itself is
     * never sent, so the view uses it to find the row to update.
     */
    public void modifyShoppingcartCount(String cartItemId, String buyNum, int position) {
        mM.modifyShoppingcartCount(cartItemId, buyNum)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.modifySuccess(position, buyNum);
                    }
                });
    }

    /**
     * On success, deleSuccess gets no item id, so the view must know which item it removed.
     */
    public void deleShoppingcartItem(String cartItemId) {
        mM.deleShoppingcartItem(cartItemId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.deleSuccess();
                    }
                });
    }
}
