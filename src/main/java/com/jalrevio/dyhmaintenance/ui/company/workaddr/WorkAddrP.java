/*
 * Fetches one level of the area tree at a time for WorkAddrActivity and hands the response to the
 * matching view callback. Each method maps WorkAddrM's observable through ApiFunction and binds it
 * to the activity until DESTROY, so nothing reaches a destroyed view. It then subscribes with an
 * ApiSubscriber that overrides only onNext. The calls chain through the view: a province pick
 * calls getCityData, and a city pick calls getAreaData.
 */
package com.jalrevio.dyhmaintenance.ui.company.workaddr;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class WorkAddrP implements WorkAddrContract.P {
    private WorkAddrContract.V mView;
    private WorkAddrM mM;

    public WorkAddrP(WorkAddrContract.V mView) {
        this.mView = mView;
        mM = new WorkAddrM();
    }


    public void getProvinceData() {
        mM.getProvinceData()
                .map(new ApiFunction<>())
                .compose(mView.<AreaRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {
                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setProvince(areaRes);
                    }
                });
    }

    /**
     * provinceCode is the code of the province just tapped; the reply replaces the list in the
     * popup that is already open.
     */
    public void getCityData(String provinceCode) {
        mM.getCityData(provinceCode)
                .map(new ApiFunction<>())
                .compose(mView.<AreaRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {
                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setCity(areaRes);
                    }
                });
    }

    /**
     * cityCode is the code of the city just tapped; setArea also attaches the popup's confirm
     * handler.
     */
    public void getAreaData(String cityCode) {
        mM.getAreaData(cityCode)
                .map(new ApiFunction<>())
                .compose(mView.<AreaRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {
                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setArea(areaRes);
                    }
                });
    }
}
