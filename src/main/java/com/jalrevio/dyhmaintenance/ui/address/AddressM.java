/*
 * Builds the three address network calls, for a list page, a delete and an update, each through
 * the shared Retrofit client with the device id as the first argument. Each call is passed through
 * the shared scheduler transformer and returned to the presenter, which subscribes.
 */
package com.jalrevio.dyhmaintenance.ui.address;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.address.bean.AddressRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class AddressM implements AddressContract.M {

    /**
     * @Desc 地址列表
     */
    public Observable<AddressRes> getAddresList(String offset) {
        // offset carries the page number the screen tracks, starting at "1"; the page size comes
        // from AppConstant.limit.
        return RetrofitClient.getInstance(App.getAppInstance()).getAddresList(
                DeviceUtils.getDeviceId(App.getAppInstance()),
                offset,
                AppConstant.limit)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * @Desc 删除地址
     */
    public Observable<BaseRes> deleAddres(String addressId) {
        // Only the address id and device id are sent; the list is not changed locally here.
        return RetrofitClient.getInstance(App.getAppInstance()).deleAddres(
                DeviceUtils.getDeviceId(App.getAppInstance()),
                addressId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * @Desc 更新地址
     */
    public Observable<BaseRes> updateAddress(String addressId, String receiverName, String receiverPhone, String provinceCode, String cityCode, String areaCode, String address, String isDefault) {
        // Every field is sent, not only the changed one; the screen passes the row's current
        // values with isDefault "1" to make it the default.
        return RetrofitClient.getInstance(App.getAppInstance()).updateAddress(
                DeviceUtils.getDeviceId(App.getAppInstance()),
                addressId, receiverName, receiverPhone, provinceCode, cityCode, areaCode, address, isDefault)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
