/*
 * Model for the second registration step: register sends the phone, code, user and company fields
 * through the shared RetrofitClient with RetrofitScheduler's transformer. The province, city and
 * district lookups are not declared here; they come from AreaM, which this class extends.
 */
package com.jalrevio.dyhmaintenance.ui.register.detail;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.AreaM;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import io.reactivex.Observable;

public class RegisterDetailM extends AreaM implements RegisterDetailContract.M {

    public Observable<BaseRes> register(String mobile, String smsCode, String headName, String loginPass, String orgName, String provinceCode,
                                        String cityCode, String areaCode, String orgAddr) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .register(mobile, smsCode, headName, loginPass, orgName, provinceCode, cityCode, areaCode, orgAddr)
                .compose(RetrofitScheduler.<BaseRes>schedulersTransformer());
    }
}
