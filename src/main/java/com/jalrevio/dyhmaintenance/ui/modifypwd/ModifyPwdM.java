/*
 * Wraps the two network calls of the password change: requesting a security code for a phone
 * number, and submitting the new password with that code and the device id. Each method returns
 * the RetrofitClient observable with the app's shared scheduler transformer applied, and leaves
 * mapping and subscribing to ModifyPwdP.
 */
package com.jalrevio.dyhmaintenance.ui.modifypwd;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class ModifyPwdM implements ModifyPwdContract.M {
    public Observable<SecurityCodeRes> sendSecurityCode(String phone) {
        return RetrofitClient.getInstance(App.getAppInstance()).sendSecurityCode(phone, "3", "01")
                .compose(RetrofitScheduler.<SecurityCodeRes>schedulersTransformer());
    }

    public Observable<BaseRes> modifyPwd(String phone, String code, String pwd) {
        return RetrofitClient.getInstance(App.getAppInstance()).modifyPwd(DeviceUtils.getDeviceId(App.getAppInstance()), phone, code, pwd)
                .compose(RetrofitScheduler.<BaseRes>schedulersTransformer());
    }
}
