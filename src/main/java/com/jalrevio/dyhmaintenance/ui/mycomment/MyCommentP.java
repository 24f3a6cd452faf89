package com.jalrevio.dyhmaintenance.ui.mycomment;

import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.ApiSubscriber;
import com.jalrevio.dyhmaintenance.ui.mycomment.bean.CommentRes;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MyCommentP implements MyCommentContract.P {
    private MyCommentContract.V mView;
    private MyCommentM mM;

    public MyCommentP(MyCommentContract.V view) {
        this.mView = view;
        this.mM = new MyCommentM();
    }

    public void getMyComments(String start) {
        mM.getMyComments(start).map(new ApiFunction<CommentRes>())
                .compose(mView.<CommentRes>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CommentRes>() {
                    @Override
                    public void onNext(CommentRes commentRes) {
                        // A response without a comment list is passed on as null, so the view
                        // keeps its current list and only stops refreshing or loading more.
                        if (commentRes != null && commentRes.comments != null) {
                            mView.setData(commentRes);
                        } else {
                            mView.setData(null);
                        }
                    }
                });
    }
}
