/*
 * Builds the two password reset requests on the shared Retrofit client with the common scheduler
 * transformer, and returns Observables for ForgetPasswordP to subscribe.
 */
package com.jalrevio.dyhmaintenance.ui.forget;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;

import io.reactivex.Observable;

public class ForgetPasswordM implements ForgetPasswordContract.M {

    /**
     * 发送短信验证码
     */
    public Observable<SecurityCodeRes> sendSecurityCode(String phoneNumber) {
        // The two fixed string arguments are sent as given on every call; unlike ExtraM, no device
        // id is passed.
        return RetrofitClient.getInstance(App.getAppInstance()).sendSecurityCode(phoneNumber,"2","01")
                .compose(RetrofitScheduler.<SecurityCodeRes>schedulersTransformer());
    }

    /**
     * 忘记密码
     */
    public Observable<BaseRes> forgetPassword(String phoneNumber, String securityCode,String password) {
        // Phone, code and new password are sent unchanged; the activity has already checked them.
        return RetrofitClient.getInstance(App.getAppInstance()).forgetPassword(phoneNumber, securityCode,password)
                .compose(RetrofitScheduler.<BaseRes>schedulersTransformer());
    }
}
