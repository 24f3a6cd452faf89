/*
 * Runs the contacts screen's requests for LinkManActivity. Each method takes the observable from
 * LinkManM, maps it through ApiFunction and ties it to the activity's lifecycle. It then
 * subscribes with an ApiSubscriber whose onNext hands the result to the view. Only onNext is
 * overridden, so any other outcome is left to ApiSubscriber.
 */
package com.jalrevio.dyhmaintenance.ui.company.linkman;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LinkManP implements LinkManContract.P {
    private LinkManContract.V mView;
    private LinkManM mM;

    public LinkManP(LinkManContract.V mView) {
        this.mView = mView;
        mM = new LinkManM();
    }

    public void getLinkManData(String companyId){
        mM.getLinkManData(companyId)
                .map(new ApiFunction<>())
                .compose(mView.<LinkManRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<LinkManRes>() {
                    @Override
                    public void onNext(LinkManRes linkManRes) {
                        // If the body or its contacts list is null, setData is skipped and the
                        // list already on screen stays as it was.
                        if (linkManRes!=null&&linkManRes.contacts!=null) {
                            mView.setData(linkManRes);
                        }
                    }
                });
    }

    public void addLinkMan(String companyId, String contactName, String contactPhone){
        mM.addLinkMan(companyId, contactName, contactPhone)
                .map(new ApiFunction<>())
                .compose(mView.<BaseRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.addSuccess();
                    }
                });
    }

    public void deleLinkMan(String contactId){
        mM.deleLinkMan(contactId)
                .map(new ApiFunction<>())
                .compose(mView.<BaseRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseRes>() {
                    @Override
                    public void onNext(BaseRes baseRes) {
                        mView.deleSuccess();
                    }
                });
    }
    
}
