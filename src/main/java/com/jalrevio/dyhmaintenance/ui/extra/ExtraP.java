/*
 * Presenter for the extras screen: each public method calls the matching ExtraM request, maps the
 * raw response through ApiFunction, binds the stream to the fragment's lifecycle, and hands the
 * result to one view method in onNext. Only onNext is overridden, so failures take whatever path
 * ApiSubscriber defines. The presenter keeps only the view and model set in the constructor, and
 * each call is independent of the others.
 */
package com.jalrevio.dyhmaintenance.ui.extra;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.BrandRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.CategoryRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ShoppingCountRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class ExtraP implements ExtraContract.P {
    private ExtraContract.V mView;
    private ExtraM mM;


    /**
     * The view must be non-null before any request method runs, because every chain calls
     * mView.bindUntilEvent as it is built.
     */
    public ExtraP(ExtraContract.V view) {
        mView = view;
        mM = new ExtraM();
    }

    public void getExtraBrand() {
        mM.getExtraBrand()
                .map(new ApiFunction<BrandRes>())
                .compose(mView.<BrandRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BrandRes>() {

                    @Override
                    public void onNext(BrandRes data) {
                        mView.setBrandData(data);
                    }

                });
    }

    public void getExtraCategory() {
        mM.getExtraCategory()
                .map(new ApiFunction<CategoryRes>())
                .compose(mView.<CategoryRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CategoryRes>() {

                    @Override
                    public void onNext(CategoryRes data) {
                        mView.setCategoryData(data);
                    }

                });
    }

    /**
     * Arguments go straight to ExtraM.getExtraData, and the whole ExtraRes goes to setData, so the
     * view keeps the paging and filter state.
     */
    public void getExtraData(String offset,String searchKey,String brandIds,String categoryIds) {
        mM.getExtraData(offset,searchKey,brandIds,categoryIds)
                .map(new ApiFunction<ExtraRes>())
                .compose(mView.<ExtraRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ExtraRes>() {

                    @Override
                    public void onNext(ExtraRes data) {
                        mView.setData(data);
                    }

                });
    }

    public void getProductSpec(String productId) {
        mM.getProductSpec(productId)
                .map(new ApiFunction<ExtraShoppingRes>())
                .compose(mView.<ExtraShoppingRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ExtraShoppingRes>() {

                    @Override
                    public void onNext(ExtraShoppingRes data) {
                        mView.setSpecData(data);
                    }

                });
    }

    public void getShoppingcartCount() {
        mM.getShoppingcartCount()
                .map(new ApiFunction<ShoppingCountRes>())
                .compose(mView.<ShoppingCountRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ShoppingCountRes>() {

                    @Override
                    public void onNext(ShoppingCountRes data) {
                        // Only the count string is passed on, so the view gets the server value as
                        // text, e.g. "3", not the response object.
                        mView.setShoppingCount(data.count);
                    }

                });
    }

    public void addProductShopping(AddShoppingReq req) {
        mM.addProductShopping(req)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.<BaseRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {

                    @Override
                    public void onNext(BaseRes data) {
                        // The BaseRes body is not read; any value reaching onNext after the
                        // ApiFunction map triggers addShoppingSuccess.
                        mView.addShoppingSuccess();
                    }

                });
    }
}
