/*
 * Builds the network requests for the extras screen: each method takes the shared Retrofit client
 * from the application instance, passes the device id as the first argument, and applies the
 * common scheduler transformer before returning the Observable. ExtraP subscribes to what these
 * methods return. The class holds no state, so its methods can be called in any order.
 */
package com.jalrevio.dyhmaintenance.ui.extra;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.BrandRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.CategoryRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ShoppingCountRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

public class ExtraM implements ExtraContract.M {

    /**
     * 获取附件品牌列表
     */
    public Observable<BrandRes> getExtraBrand() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getExtraBrand(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * 获取附件分类列表
     */
    public Observable<CategoryRes> getExtraCategory() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getExtraCategory(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * 获取耗材列表
     */
    public Observable<ExtraRes> getExtraData(String offset,String searchKey,String brandIds,String categoryIds) {
        // Page size comes from AppConstant.limit, not from the caller; offset picks the page, and
        // searchKey, brandIds and categoryIds are passed through unchanged as filters.
        return RetrofitClient.getInstance(App.getAppInstance())
                .getExtraData(DeviceUtils.getDeviceId(App.getAppInstance()),offset,AppConstant.limit,searchKey,brandIds,categoryIds)
                .compose(RetrofitScheduler.schedulersTransformer());
    }


    /**
     * 获取产品规格信息
     */
    public Observable<ExtraShoppingRes> getProductSpec(String productId) {
        // productId is passed as given; the spec response feeds the view's spec picker through
        // ExtraP.getProductSpec.
        return RetrofitClient.getInstance(App.getAppInstance())
                .getProductSpec(DeviceUtils.getDeviceId(App.getAppInstance()),productId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * 获取购物车产品数
     */
    public Observable<ShoppingCountRes> getShoppingcartCount() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getShoppingcartCount(DeviceUtils.getDeviceId(App.getAppInstance()))
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * 添加购物车
     */
    public Observable<BaseRes> addProductShopping(final AddShoppingReq req) {
        // The spec list is serialized to one JSON string with a new Gson, so the request sends
        // specs as a single text argument beside productId and buyNum.
        return RetrofitClient.getInstance(App.getAppInstance())
                .addProductShopping(DeviceUtils.getDeviceId(App.getAppInstance()),req.productId,new Gson().toJson(req.specs),req.buyNum)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
