/*
 * Fetches one page of knowledge items through KnowledgeM, maps it with ApiFunction and passes each
 * result to the view's setData. Binding to the activity's DESTROY event ends the subscription when
 * the screen goes away, so setData is not called on a destroyed activity.
 */
package com.jalrevio.dyhmaintenance.ui.knowledge;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.knowledge.bean.KnowledgeRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class KnowledgeP implements KnowledgeContract.P {

    private KnowledgeContract.V mView;
    private KnowledgeM mM;

    public KnowledgeP(KnowledgeContract.V mView) {

        this.mView = mView;
        mM = new KnowledgeM();
    }

    public void getKnowledgeList(String offset) {

        mM.getKnowledgeList(offset)
                .map(new ApiFunction<KnowledgeRes>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<KnowledgeRes>() {
                    @Override
                    public void onNext(KnowledgeRes knowledgeRes) {

                        mView.setData(knowledgeRes);
                    }
                });
    }
}
