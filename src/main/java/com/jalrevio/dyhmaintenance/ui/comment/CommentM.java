/*
 * Model for the comment requests: each method calls the Retrofit client singleton for the app,
 * adds this device's id as the first argument, and applies the shared scheduler transformer.
 * Nothing runs until the presenter subscribes to the returned Observable.
 */
package com.jalrevio.dyhmaintenance.ui.comment;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class CommentM implements CommentContract.M{

    /**
     * Product comment: one satisfaction rating, the text, and the comma-separated photo keys.
     */
    public Observable<BaseRes> comment2Product(String orderId, String productId,
                                               String satisfactionStarNum, String content, String commentImages) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .comment2Product(DeviceUtils.getDeviceId(App.getAppInstance()),
                        orderId,productId,satisfactionStarNum,content,commentImages)
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * Service comment: separate speed, attitude and quality ratings plus the text and photo keys.
     */
    public Observable<BaseRes> comment2Service(String orderId, String speedStarNum,
                                               String attitudeStarNum, String qualityStarNum, String content, String commentImages) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .comment2Service(DeviceUtils.getDeviceId(App.getAppInstance()),orderId,speedStarNum,
                        attitudeStarNum,qualityStarNum,content,commentImages)
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
