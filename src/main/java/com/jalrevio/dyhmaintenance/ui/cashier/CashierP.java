/*
 * Presenter between CashierActivity and CashierM. Each method starts one request, maps the
 * response through ApiFunction, binds the stream to the activity so it ends on DESTROY, and
 * forwards the payload to a view callback in onNext. No method returns a value; results reach the
 * activity only through CashierContract.V.
 */
package com.jalrevio.dyhmaintenance.ui.cashier;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.AliPayRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.TransferAccountRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.WechatRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CashierP implements CashierContract.P{
    private CashierContract.V mView;
    private CashierM mM;

    /**
     * The view is held for the presenter's lifetime, and each presenter makes its own CashierM.
     */
    public CashierP(CashierContract.V mView) {
        this.mView = mView;
        mM = new CashierM();
    }

    public void getTransferInfo(){
        mM.getTransferInfo()
                .map(new ApiFunction<>())
                .compose(mView.<TransferAccountRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<TransferAccountRes>() {
                    @Override
                    public void onNext(TransferAccountRes transferAccountRes) {
                        mView.setTransferData(transferAccountRes);
                    }
                });
    }

    public void gotoAliPay(String id){
        mM.gotoAliPay(id)
                .map(new ApiFunction<>())
                .compose(mView.<AliPayRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AliPayRes>() {
                    @Override
                    public void onNext(AliPayRes aliPayRes) {
                        // Only the parameter string is passed on, and the activity gives it to the
                        // Alipay SDK.
                        mView.aliPay(aliPayRes.orderAlipayParam);
                    }
                });
    }

    public void payWithTransfer(String id, String scene , String images){
        mM.payWithTransfer(id,scene ,images)
                .map(new ApiFunction<>())
                .compose(mView.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The response body is not used; the scene captured from the call is sent
                        // back instead, and the view chooses its follow-up by that scene.
                        mView.payWithTransferSuccess(scene);
                    }
                });
    }

    public void gotoWechatPay(String id) {
        mM.gotoWechatPay(id)
                .map(new ApiFunction<>())
                .compose(mView.<WechatRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<WechatRes>() {
                    @Override
                    public void onNext(WechatRes wechatRes) {
                        mView.gotoWechatPay(wechatRes);
                    }
                });
    }
}
