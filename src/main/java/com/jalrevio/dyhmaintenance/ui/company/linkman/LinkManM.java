/*
 * Builds the three network requests of the contacts screen: load a company's contacts, add one by
 * name and phone, and delete one by contact id. Each request goes through the shared
 * RetrofitClient instance and passes the device id from DeviceUtils as its first argument. It is
 * then composed with the shared scheduler transformer before being returned. LinkManP maps the
 * result, binds it to the activity and subscribes to it.
 */
package com.jalrevio.dyhmaintenance.ui.company.linkman;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class LinkManM implements LinkManContract.M {
    public Observable<LinkManRes> getLinkManData(String companyId) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .getLinkManData(DeviceUtils.getDeviceId(App.getAppInstance()), companyId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> addLinkMan(String companyId, String contactName, String contactPhone) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .addLinkMan(DeviceUtils.getDeviceId(App.getAppInstance()), companyId, contactName, contactPhone)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    public Observable<BaseRes> deleLinkMan(String contactId) {
        return RetrofitClient
                .getInstance(App.getAppInstance())
                .deleLinkMan(DeviceUtils.getDeviceId(App.getAppInstance()), contactId)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
