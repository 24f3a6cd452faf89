/*
 * Builds the add and update address requests on the shared Retrofit client, each with the device
 * ID from DeviceUtils sent first, and passes them through RetrofitScheduler's transformer. The
 * province, city and area list requests the presenter uses are inherited from AreaM.
 */
package com.jalrevio.dyhmaintenance.ui.address.edit;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.AreaM;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class EditAddressM extends AreaM implements EditAddressContract.M {

    /**
     * Nothing is sent until the returned Observable is subscribed, which EditAddressP does.
     */
    public Observable<BaseRes> addAddress(String receiverName, String receiverPhone, String provinceCode, String cityCode, String areaCode, String address, String isDefault) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .addAddress(DeviceUtils.getDeviceId(App.getAppInstance()), receiverName, receiverPhone, provinceCode, cityCode, areaCode, address, isDefault)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Same as addAddress, plus the addressId of the address to change.
     */
    public Observable<BaseRes> updateAddress(String addressId, String receiverName, String receiverPhone, String provinceCode, String cityCode, String areaCode, String address, String isDefault) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .updateAddress(DeviceUtils.getDeviceId(App.getAppInstance()), addressId, receiverName, receiverPhone, provinceCode, cityCode, areaCode, address, isDefault)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

}
