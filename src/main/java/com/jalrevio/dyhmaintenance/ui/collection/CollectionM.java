/*
 * Model for the collection screen. Each method builds one RetrofitClient request, passing this
 * device's id from DeviceUtils as the first argument, and returns it composed with
 * RetrofitScheduler's transformer for the presenter to subscribe to. The two list queries page by
 * an offset string and the shared AppConstant.limit; the other methods remove collected items,
 * fetch a product's specs or add a product to shopping.
 */
package com.jalrevio.dyhmaintenance.ui.collection;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionKnowRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionProductRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

public class CollectionM implements CollectionContract.M {
    /**
     * offset is the caller's position in the list, sent as a string, and every page asks for
     * AppConstant.limit items.
     */
    public Observable<CollectionKnowRes> getCollectionKnowledge(String offset) {
        return RetrofitClient.getInstance(App.getAppInstance()).getCollectionKnowledge(
                DeviceUtils.getDeviceId(App.getAppInstance()), offset, AppConstant.limit).compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * knowIds is sent to the server as a single string, exactly as the caller gave it.
     */
    public Observable<BaseRes> cancleKnwoledge(String knowIds) {
        return RetrofitClient.getInstance(App.getAppInstance()).cancleKnwoledge(
                DeviceUtils.getDeviceId(App.getAppInstance()), knowIds).compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<CollectionProductRes> getCollectProduct(String offset) {
        return RetrofitClient.getInstance(App.getAppInstance()).getCollectProduct(
                DeviceUtils.getDeviceId(App.getAppInstance()), offset, AppConstant.limit).compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Calls cancleMulityProducts and passes productId through unchanged as a single string.
     */
    public Observable<BaseRes> cancleCollectProduct(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).cancleMulityProducts(
                DeviceUtils.getDeviceId(App.getAppInstance()), productId).compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<ExtraShoppingRes> getProductSpec(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).getProductSpec(
                DeviceUtils.getDeviceId(App.getAppInstance()), productId).compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * specs is converted to a JSON string with a new Gson before sending, while productId and
     * buyNum are passed as they are. A null specs is sent as the text "null".
     */
    public Observable<BaseRes> addProductShopping(AddShoppingReq addShoppingReq) {
        return RetrofitClient.getInstance(App.getAppInstance()).addProductShopping(DeviceUtils.getDeviceId(App.getAppInstance()),
                addShoppingReq.productId, new Gson().toJson(addShoppingReq.specs), addShoppingReq.buyNum).
                compose(RetrofitScheduler.schedulersTransformer());
    }
}
