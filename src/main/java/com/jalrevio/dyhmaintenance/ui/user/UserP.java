/*
 * Presenter that turns a profile edit into a request through UserM, passes each response through
 * ApiFunction, binds the stream so it ends when the activity is destroyed, and on a response calls
 * the view's modifySuccess. Only onNext is handled here, so errors fall to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.user;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class UserP implements UserContract.P {

    private UserContract.V mView;
    private UserM mM;

    public UserP(UserContract.V view) {
        this.mView = view;
        mM = new UserM();
    }

    public void modifyUser(String customerId, String userPic, String sex, String birthday) {
        mM.modifyUser(customerId,userPic,sex,birthday)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes resBean) {
                        mView.modifySuccess();
                    }
                });
    }
}
