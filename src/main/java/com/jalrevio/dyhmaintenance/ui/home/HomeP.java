/*
 * Presenter for the home screen, holding its view and a HomeM model. Each method takes an
 * Observable from HomeM, unwraps it with ApiFunction and binds it to the view's lifecycle, so the
 * subscription ends when the fragment is destroyed. It then hands the result to one view setter.
 * Only onNext is overridden; everything else is left to ApiSubscriber's own handling.
 */
package com.jalrevio.dyhmaintenance.ui.home;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.home.bean.LocationRes;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class HomeP implements HomeContract.P {
    private HomeContract.V mView;
    private HomeM mM;

    public HomeP(HomeContract.V view) {
        mView = view;
        mM = new HomeM();
    }

    /**
     * Longitude and latitude are passed to the model unchanged as strings, and the result goes to
     * setLocationData.
     */
    public void getHomeLocation(String longitude, String latitude) {
        mM.getHomeLocation(longitude, latitude)
                .map(new ApiFunction<LocationRes>())
                .compose(mView.<LocationRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<LocationRes>() {

                    @Override
                    public void onNext(LocationRes data) {
                        mView.setLocationData(data);
                    }

                });
    }

    /**
     * Same chain as getHomeLocation, but the result goes to setUpdateData. Nothing here compares
     * it with the installed version.
     */
    public void getUpdateVersion() {
        mM.getUpdateVersion()
                .map(new ApiFunction<UpdateRes>())
                .compose(mView.<UpdateRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<UpdateRes>() {

                    @Override
                    public void onNext(UpdateRes data) {
                        mView.setUpdateData(data);
                    }

                });
    }
}
