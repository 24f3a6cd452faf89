/*
 * Presenter for the company screen. Both methods take an Observable from CompanyM, map it through
 * ApiFunction, bind it to the view until the activity's DESTROY event, and report to the view in
 * onNext. Failures are left to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.company;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.company.bean.CompanyRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CompanyP implements CompanyContract.P {
    private CompanyContract.V mView;
    private CompanyM mM;

    public CompanyP(CompanyContract.V mView) {
        this.mView = mView;
        mM = new CompanyM();
    }

    public void getCompanyData() {
        mM.getCompanyData().map(new ApiFunction<CompanyRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CompanyRes>() {
                    @Override
                    public void onNext(CompanyRes companyRes) {
                        // The record goes to the view unchecked, so setData must cope with
                        // whatever ApiFunction lets through.
                        mView.setData(companyRes);
                    }
                });
    }

    public void updateCompanyInfo(String companyId, String companyName, String registeAddress, String provinceCode, String cityCode, String areaCode, String address, String companyTel, String businessImage) {
        mM.updateCompanyInfo(companyId, companyName, registeAddress, provinceCode, cityCode, areaCode, address, companyTel, businessImage)
                .map(new ApiFunction<BaseRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        // The BaseRes body is not inspected: reaching onNext after ApiFunction
                        // counts as success, and the view then shows a toast and finishes.
                        mView.updateSuccess();
                    }
                });
    }
}
