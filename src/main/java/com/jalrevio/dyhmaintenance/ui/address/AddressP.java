/*
 * Runs each AddressM call, maps the response through ApiFunction, ties the subscription to the
 * activity so it ends on DESTROY, and reports results through the view callbacks. Each subscriber
 * overrides only onNext, so failures go to ApiSubscriber's own handling and the view hears of
 * success only. The list call turns a missing response or missing list into null, so the view has
 * a single null case to handle.
 */
package com.jalrevio.dyhmaintenance.ui.address;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.address.bean.AddressRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class AddressP implements AddressContract.P {
    private AddressM mM;
    private AddressContract.V mView;

    public AddressP(AddressContract.V view) {
        this.mView = view;
        mM = new AddressM();
    }

    /**
     * offset is the page number as a string, as AddressActivity passes it.
     */
    public void getAddresList(String offset) {
        mM.getAddresList(offset)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AddressRes>() {
                    @Override
                    public void onNext(AddressRes value) {
                        // Both a null value and a null address list become setData(null), which
                        // the view treats as an empty page.
                        if (value != null && value.getAddresses() != null) {
                            mView.setData(value);
                        } else {
                            mView.setData(null);
                        }
                    }
                });
    }

    public void deleAddres(String addressId) {
        mM.deleAddres(addressId)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // Any emitted value counts as success; the view then shows a toast and
                        // reloads the list.
                        mView.deleSuccess();
                    }
                });
    }

    public void updateAddress(String addressId, String receiverName, String receiverPhone, String provinceCode, String cityCode, String areaCode, String address, String isDefault) {
        mM.updateAddress(addressId, receiverName, receiverPhone, provinceCode, cityCode, areaCode, address, isDefault)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // As with delete, any emitted value counts as success, and the view
                        // reloads to show the new default.
                        mView.updateSuccess();
                    }
                });
    }
}
