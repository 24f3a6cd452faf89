/*
 * Presenter for the VIP service screen: each public method starts one VipServiceM request, passes
 * the response through ApiFunction, and binds it with bindUntilEvent(DESTROY) so it ends once the
 * activity is destroyed. Results go back through the contract view as own rights, the package
 * list, a price or an order. Only onNext is overridden, so failures are left to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.BuyVipServiceRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MoreVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MyVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.VipPriceRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class VipServiceP implements VipServiceContract.P {

    private VipServiceContract.V mView;
    private VipServiceM mM;

    public VipServiceP(VipServiceContract.V view) {
        this.mView = view;
        mM = new VipServiceM();
    }

    public void getMyVipData() {
        mM.getMyVipData()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MyVipRes>() {
                    @Override
                    public void onNext(MyVipRes myVipRes) {
                        mView.setMyRightsData(myVipRes);
                    }
                });
    }

    public void getMoreVipData() {
        mM.getMoreVipData()
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MoreVipRes>() {
                    @Override
                    public void onNext(MoreVipRes moreVipRes) {
                        // Only this path checks for null; a null result leaves the package list as
                        // it was and keeps hasMoreData false in the activity, so the next tab tap
                        // asks again.
                        if (moreVipRes != null) {
                            mView.setMoreData(moreVipRes);
                        }
                    }
                });
    }

    public void getVipService(String packageId, String buyTerm) {
        mM.getVipService(packageId, buyTerm)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<VipPriceRes>() {
                    @Override
                    public void onNext(VipPriceRes vipPrice) {
                        // Only the realPayMoney string reaches the view, which writes it into the
                        // price label of the dialog opened last.
                        mView.setVipPrice(vipPrice.realPayMoney);
                    }
                });
    }

    public void buyVipService(String packageId, String buyTerm) {
        mM.buyVipService(packageId, buyTerm)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BuyVipServiceRes>() {
                    @Override
                    public void onNext(BuyVipServiceRes bean) {
                        // The view opens the cashier with this order and then closes the screen.
                        mView.gotoPayVip(bean);
                    }
                });
    }
}
