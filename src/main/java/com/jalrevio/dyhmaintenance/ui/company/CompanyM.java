/*
 * Wraps the two company requests of RetrofitClient: fetching the record and sending an update.
 * Each passes the device id first and applies RetrofitScheduler's transformer.
 */
package com.jalrevio.dyhmaintenance.ui.company;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.company.bean.CompanyRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class CompanyM implements CompanyContract.M {
    public Observable<CompanyRes> getCompanyData() {
        return RetrofitClient.getInstance(App.getAppInstance()).getCompanyData(DeviceUtils.getDeviceId(App.getAppInstance())).compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> updateCompanyInfo(String companyId, String companyName, String registeAddress, String provinceCode, String cityCode, String areaCode, String address, String companyTel, String businessImage) {
        // Arguments pass through in order after the device id. Nulls, such as unchosen region
        // codes or a missing businessImage, reach Retrofit unchanged.
        return RetrofitClient.getInstance(App.getAppInstance()).updateCompanyInfo(DeviceUtils.getDeviceId(App.getAppInstance()),companyId, companyName, registeAddress, provinceCode, cityCode, areaCode, address, companyTel, businessImage).compose(RetrofitScheduler.schedulersTransformer());
    }
}
