/*
 * Builds the two requests for changing the phone number: one asks for a security code for the
 * given number, the other submits that number with the code and this device's id. Both come from
 * the RetrofitClient instance and go through RetrofitScheduler's shared transformer.
 */
package com.jalrevio.dyhmaintenance.ui.modifymobile;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class ModifyMobileM implements ModifyMobileContract.M {
    public Observable<SecurityCodeRes> sendSecurityCode(String phoneNumber) {
        // The two constant arguments are passed as given; this request carries no device id.
        return RetrofitClient.getInstance(App.getAppInstance())
                .sendSecurityCode(phoneNumber, "5", "01")
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> updateMobile(String mobilePhone,String securityCode) {
        // Unlike sendSecurityCode, this request includes the device id from DeviceUtils, as the
        // mine screen's getMineData does.
        return RetrofitClient.getInstance(App.getAppInstance())
                .updateMobile(DeviceUtils.getDeviceId(App.getAppInstance()),mobilePhone,securityCode)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
