/*
 * Presenter for the mine tab. getMineData fetches through MineM, unwraps the response with
 * ApiFunction and hands it to the view's setData. The subscription is cut off when the fragment is
 * destroyed.
 */
package com.jalrevio.dyhmaintenance.ui.mine;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.mine.bean.MineRes;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MineP implements MineContract.P {
    private MineContract.V mView;
    private MineM mM;

    public MineP(MineContract.V view) {
        mView = view;
        mM = new MineM();
    }

    public void getMineData() {
        mM.getMineData()
                .map(new ApiFunction<MineRes>())
                .compose(mView.<MineRes>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<MineRes>() {

                    @Override
                    public void onNext(MineRes data) {
                        mView.setData(data);
                    }

                });
    }
}
