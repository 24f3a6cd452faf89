/*
 * Presenter for the second registration step, with four requests of one shape: call
 * RegisterDetailM, map the response through ApiFunction, bind to the view's destroy event, and
 * hand the result to one view callback. The region calls form a chain driven by the view.
 * getProvinceData feeds setProvince, whose item taps call getCityData. Its reply feeds setCity,
 * whose taps call getAreaData for setArea. Errors in any of them are left to ApiSubscriber, since
 * only onNext is overridden.
 */
package com.jalrevio.dyhmaintenance.ui.register.detail;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RegisterDetailP implements RegisterDetailContract.P {

    private RegisterDetailContract.V mView;
    private RegisterDetailM mM;

    public RegisterDetailP(RegisterDetailContract.V view) {
        this.mView = view;
        this.mM = new RegisterDetailM();
    }

    /**
     * Arguments are forwarded to the model in the same order; personal accounts pass empty strings
     * for the last five.
     */
    public void register(String phoneNumber, String securityCode, String userName, String password, String companyName, String provinceCode,
                         String cityCode, String areaCode, String address) {
        mM.register(phoneNumber, securityCode, userName, password, companyName, provinceCode, cityCode, areaCode, address)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.<BaseRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {

                    @Override
                    public void onNext(BaseRes baseRes) {
                        // Only a successful reply reaches registerSuccess, which closes both
                        // registration screens.
                        mView.registerSuccess();
                    }
                });
    }

    public void getProvinceData() {
        mM.getProvinceData().
                map(new ApiFunction<>())
                .compose(mView.<AreaRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {

                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setProvince(areaRes);
                    }
                });
    }

    /**
     * provinceCode is the code of the province entry tapped in the popup.
     */
    public void getCityData(String provinceCode) {
        mM.getCityData(provinceCode).
                map(new ApiFunction<>())
                .compose(mView.<AreaRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {

                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setCity(areaRes);
                    }
                });
    }

    public void getAreaData(String cityCode) {
        // cityCode is the code of the tapped city, and the reply replaces the city list with
        // districts in the same window.
        mM.getAreaData(cityCode).
                map(new ApiFunction<>())
                .compose(mView.<AreaRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {

                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setArea(areaRes);
                    }
                });
    }
}
