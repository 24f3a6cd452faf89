/*
 * Presenter for the product screen. Each method takes a request from ProductM, passes the result
 * through ApiFunction, ties the stream to the view's lifecycle and hands the payload to one view
 * callback. The view and model are fixed at construction and shared by all five calls. No other
 * state is kept, so the calls may be made in any order and each runs on its own. Only onNext is
 * overridden, so failures go to ApiSubscriber's own handling and the view is told only of success.
 */
package com.jalrevio.dyhmaintenance.ui.product;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ShoppingCountRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductDetailRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ProductP implements ProductContract.P {

    private ProductContract.V mView;
    private ProductM mM;
    /**
     * The view must also supply bindUntilEvent, making it the lifecycle provider the streams are
     * tied to. Each presenter makes its own ProductM.
     */
    public ProductP(ProductContract.V mView) {

        this.mView=mView;
        mM=new ProductM();
    }

    @Override
    public void getProductDetail(String productId) {

        mM.getProductDetail(productId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductDetailRes>() {
                    @Override
                    public void onNext(ProductDetailRes productDetailRes) {
                        mView.setData(productDetailRes);
                    }
                });
    }

    @Override
    public void collectProduct(String productId) {

        mM.collectProduct(productId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.collectSuccess();
                    }
                });
    }

    @Override
    public void cancleCollectProduct(String productId) {

        mM.cancleCollectProduct(productId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.cancleSuccess();
                    }
                });
    }

    @Override
    public void addProductShopping(AddShoppingReq req) {

        mM.addProductShopping(req)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.addShoppingSuccess();
                    }
                });
    }

    @Override
    public void getShoppingcartCount() {

        mM.getShoppingcartCount()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ShoppingCountRes>() {
                    @Override
                    public void onNext(ShoppingCountRes shoppingCountRes) {
                        // Only the count field reaches the view; the rest of the response is
                        // dropped.
                        mView.setShoppingCount(shoppingCountRes.count);
                    }
                });
    }
}
