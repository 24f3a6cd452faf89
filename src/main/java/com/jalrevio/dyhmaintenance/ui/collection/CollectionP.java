/*
 * Presenter for the collection screen, with one method per request. Each method takes an
 * Observable from CollectionM and passes it through ApiFunction. It binds the stream to the view's
 * lifecycle until the activity's DESTROY event, then hands the result or a success signal back to
 * the view. The view and model are fixed in the constructor, and the presenter keeps no other
 * state, so the calls can be made in any order.
 */
package com.jalrevio.dyhmaintenance.ui.collection;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionKnowRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionProductRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CollectionP implements CollectionContract.P {
    private CollectionContract.V mView;
    private CollectionM mM;

    /**
     * Builds its own CollectionM, so every request goes through that model instance.
     */
    public CollectionP(CollectionContract.V mView) {
        this.mView = mView;
        this.mM = new CollectionM();
    }

    /**
     * Loads one page of collected knowledge items for the given offset and passes the decoded
     * response to setKnowData.
     */
    public void getCollectionKnowledge(String offset) {
        // Binding until DESTROY disposes the subscription when the activity is destroyed, so a
        // late response never reaches a dead view.
        mM.getCollectionKnowledge(offset).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CollectionKnowRes>() {
                    @Override
                    public void onNext(CollectionKnowRes collectionKnowRes) {
                        mView.setKnowData(collectionKnowRes);
                    }
                });
    }

    /**
     * knowIds is passed through unchanged as one string; the view only learns of success through
     * cancleKnowSuccess.
     */
    public void cancleKnwoledge(String knowIds) {
        mM.cancleKnwoledge(knowIds).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.cancleKnowSuccess();
                    }
                });
    }

    /**
     * Same flow as the knowledge page, but the product list goes to setProductData.
     */
    public void getCollectProduct(String offset) {
        mM.getCollectProduct(offset).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CollectionProductRes>() {
                    @Override
                    public void onNext(CollectionProductRes collectionProductRes) {
                        mView.setProductData(collectionProductRes);
                    }
                });
    }

    /**
     * Fetches the specification data for one product so the view can offer it when adding to the
     * cart.
     */
    public void getProductSpec(String productId) {
        mM.getProductSpec(productId).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ExtraShoppingRes>() {
                    @Override
                    public void onNext(ExtraShoppingRes extraShoppingRes) {
                        mView.setSpecData(extraShoppingRes);
                    }
                });
    }

    /**
     * Only onNext is overridden, so on an error the view gets no cancleProductSuccess call.
     */
    public void cancleCollectProduct(String productId) {
        mM.cancleCollectProduct(productId).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.cancleProductSuccess();
                    }
                });
    }

    /**
     * The request object is built by the caller; on success only addShoppingSuccess is signalled,
     * with no response data.
     */
    public void addProductShopping(AddShoppingReq req) {
        mM.addProductShopping(req).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.addShoppingSuccess();
                    }
                });
    }
}
