/*
 * Builds the feedback network requests. Each call passes this device's id and the constant "01" to
 * the shared Retrofit client. Each then applies RetrofitScheduler's transformer to the returned
 * observable. Nothing runs until the presenter subscribes.
 */
package com.jalrevio.dyhmaintenance.ui.suggestion;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.suggestion.bean.SuggestionTypeRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import io.reactivex.Observable;

public class SuggestionM implements SuggestionContract.M {

    /**
     * Returns the request for the available feedback types, which the presenter forwards to
     * setTypeData.
     */
    public Observable<SuggestionTypeRes> getSuggestionType() {
        return RetrofitClient.getInstance(App.getAppInstance())
                .getSuggestionType(DeviceUtils.getDeviceId(App.getAppInstance()), "01")
                .compose(RetrofitScheduler.schedulersTransformer());
    }

    /**
     * opinionImages is the comma-joined list of uploaded object names, or empty when no photo was
     * attached.
     */
    public Observable<BaseRes> submitSuggestion(String opinionType, String opinionIntro, String opinionImages) {
        return RetrofitClient.getInstance(App.getAppInstance())
                .submitSuggestion(DeviceUtils.getDeviceId(App.getAppInstance()), opinionType,
                        opinionIntro, opinionImages, "01")
                .compose(RetrofitScheduler.schedulersTransformer());
    }
}
