/*
 * Builds the knowledge-list request from the device id, the given offset and AppConstant.limit,
 * then applies the shared scheduler transformer before KnowledgeP subscribes to it.
 */
package com.jalrevio.dyhmaintenance.ui.knowledge;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.knowledge.bean.KnowledgeRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class KnowledgeM implements KnowledgeContract.M {

    public Observable<KnowledgeRes> getKnowledgeList(String offset) {

        return RetrofitClient.getInstance(App.getAppInstance()).getKnowledgeList(DeviceUtils.getDeviceId(App.getAppInstance()),
                offset, AppConstant.limit).compose(RetrofitScheduler.schedulersTransformer());
    }
}
