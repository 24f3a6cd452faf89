/*
 * Builds the product screen's network calls on RetrofitClient. Each method passes the device id
 * from DeviceUtils as the first argument, followed by the product id or the request fields. Each
 * one returns the resulting Observable after applying RetrofitScheduler.schedulersTransformer, and
 * ProductP consumes these observables.
 */
package com.jalrevio.dyhmaintenance.ui.product;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ShoppingCountRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductDetailRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

public class ProductM implements ProductContract.M {


    public Observable<ProductDetailRes> getProductDetail(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).getProductDetail(DeviceUtils.
                getDeviceId(App.getAppInstance()), productId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> collectProduct(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).collectProduct(DeviceUtils.
                getDeviceId(App.getAppInstance()), productId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> cancleCollectProduct(String productId) {
        return RetrofitClient.getInstance(App.getAppInstance()).cancleCollectProduct(DeviceUtils.
                getDeviceId(App.getAppInstance()), productId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * The spec list is sent as a single JSON string built by Gson. A request without specs has a
     * null list, which Gson writes as the text "null". The quantity stays the string set by the
     * activity.
     */
    public Observable<BaseRes> addProductShopping(AddShoppingReq req) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .addProductShopping(DeviceUtils.getDeviceId(App.getAppInstance()),
                        req.productId, new Gson().toJson(req.specs), req.buyNum)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Only the device id is sent; no product id is needed to get the cart count.
     */
    public Observable<ShoppingCountRes> getShoppingcartCount() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getShoppingcartCount(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
