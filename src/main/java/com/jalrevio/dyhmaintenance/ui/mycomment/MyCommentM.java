/*
 * Builds the request for one page of the user's comments. It sends the device id, the page index
 * chosen by the caller and the AppConstant.limit value, and applies the app's shared scheduler
 * transformer. Mapping and subscribing are left to the caller.
 */
package com.jalrevio.dyhmaintenance.ui.mycomment;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.mycomment.bean.CommentRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class MyCommentM implements MyCommentContract.M {

    public Observable<CommentRes> getMyComments(String start) {
        return RetrofitClient.getInstance(App.getAppInstance()).getMyComments(DeviceUtils.getDeviceId(App.getAppInstance()), start, AppConstant.limit)
                .compose(RetrofitScheduler.<CommentRes>schedulersTransformer());
    }
}
