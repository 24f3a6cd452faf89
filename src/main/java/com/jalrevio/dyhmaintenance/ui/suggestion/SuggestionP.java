/*
 * Feedback presenter. It creates its own SuggestionM and subscribes to the observables it returns.
 * Each stream goes through ApiFunction and is bound to the view until the activity is destroyed.
 * Only a successful value is handed back to the view. The activity calls getSuggestionType when
 * its data is initialised and submitSuggestion once its photos are uploaded.
 */
package com.jalrevio.dyhmaintenance.ui.suggestion;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.suggestion.bean.SuggestionTypeRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SuggestionP implements SuggestionContract.P {

    private SuggestionContract.V mView;
    private SuggestionM mM;

    public SuggestionP(SuggestionContract.V view) {
        this.mView = view;
        mM = new SuggestionM();
    }

    /**
     * Passes the whole response to setTypeData, which reads its opinionTypes list.
     */
    public void getSuggestionType() {
        mM.getSuggestionType()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SuggestionTypeRes>() {
                    @Override
                    public void onNext(SuggestionTypeRes suggestionTypeRes) {
                        mView.setTypeData(suggestionTypeRes);
                    }
                });
    }

    /**
     * submitSuccess is called only from onNext, so the activity closes only after the server has
     * accepted the suggestion.
     */
    public void submitSuggestion(String opinionType, String opinionIntro, String opinionImages) {
        mM.submitSuggestion(opinionType, opinionIntro, opinionImages)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.submitSuccess();
                    }
                });
    }
}
