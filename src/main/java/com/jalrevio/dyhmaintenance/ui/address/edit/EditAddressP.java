/*
 * Turns view requests into model calls and routes each reply to one view callback: province, city
 * and area lists go to setProvince, setCity and setArea, and successful saves go to addSuccess or
 * updateSuccess. Every stream is mapped through ApiFunction, bound to the view's lifecycle until
 * DESTROY, and subscribed with an ApiSubscriber that overrides only onNext, so failures are left
 * to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.address.edit;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class EditAddressP implements EditAddressContract.P {
    private EditAddressContract.V mView;
    /**
     * Created in the constructor, so each presenter has its own EditAddressM.
     */
    private EditAddressM mM;

    public EditAddressP(EditAddressContract.V view) {
        this.mView = view;
        this.mM = new EditAddressM();
    }

    public void getProvinceData() {
        // Called from the region label tap; the reply opens the popup.
        mM.getProvinceData()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {
                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setProvince(areaRes);
                    }
                });
    }

    public void getCityData(String provinceCode) {
        // Fired by a province tap in the popup; the city list then replaces the provinces.
        mM.getCityData(provinceCode)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {
                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setCity(areaRes);
                    }
                });
    }

    public void getAreaData(String cityCode) {
        // Fired by a city tap; the reply fills the last list, where the pick is confirmed.
        mM.getAreaData(cityCode)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AreaRes>() {
                    @Override
                    public void onNext(AreaRes areaRes) {
                        mView.setArea(areaRes);
                    }
                });
    }

    public void addAddress(String receiverName, String receiverPhone, String provinceCode, String cityCode, String areaCode, String address, String isDefault) {
        // Name, phone and detail arrive already checked non-empty by the activity's save handler;
        // onNext closes the screen through addSuccess.
        mM.addAddress(receiverName, receiverPhone, provinceCode, cityCode, areaCode, address, isDefault)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.addSuccess();
                    }
                });
    }

    public void updateAddress(String addressId, String receiverName, String receiverPhone, String provinceCode, String cityCode, String areaCode, String address, String isDefault) {
        // addressId comes from the intent that opened the screen in edit mode.
        mM.updateAddress(addressId, receiverName, receiverPhone, provinceCode, cityCode, areaCode, address, isDefault)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.updateSuccess();
                    }
                });
    }
}
