/*
 * Presenter that sends a comment through CommentM and calls the view's commentSuccess when the
 * response gets through ApiFunction. The stream stays bound to the activity until its DESTROY
 * event.
 */
package com.jalrevio.dyhmaintenance.ui.comment;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CommentP implements CommentContract.P {
    private CommentContract.V mView;
    private CommentM mM;

    public CommentP(CommentContract.V mView) {
        this.mView = mView;
        this.mM = new CommentM();
    }

    /**
     * Arguments pass straight to the model; productId may be empty, as CommentActivity sends it.
     */
    public void comment2Product(String orderId, String productId,
                                String satisfactionStarNum, String content, String commentImages){
        mM.comment2Product(orderId,productId,satisfactionStarNum, content, commentImages).map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber(){
                   @Override
                    public void onNext(Object o) {
                        mView.commentSuccess();
                   }
                });
    }

    /**
     * Same flow as comment2Product but with three service ratings instead of one.
     */
    public void comment2Service(String orderId, String speedStarNum,
                                String attitudeStarNum, String qualityStarNum, String content, String commentImages){
        mM.comment2Service(orderId,speedStarNum,attitudeStarNum,qualityStarNum,content,commentImages)
                .map(new ApiFunction<>())
                .compose(mView.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        mView.commentSuccess();
                    }
                });
    }
}
