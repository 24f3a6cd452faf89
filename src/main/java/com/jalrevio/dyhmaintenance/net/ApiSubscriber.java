package com.jalrevio.dyhmaintenance.net;

import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for API calls: subclasses handle the result in onNext. A failed response shows the
 * server's message; a network or parsing failure shows a general message.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            ToastUtils.showShort(App.getAppInstance(), e.getMessage());
        } else {
            ToastUtils.showShort(App.getAppInstance(), "网络异常，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
    }
}
