/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, RxJava2 flavour), which no registry
 * serves here: the caller's receiver of a gallery result. onNext passes the event to onEvent; an
 * exception there (including an event of another type than the one subscribed to) goes to onError,
 * which logs it.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

public abstract class RxBusResultDisposable<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxGalleryFinal", "result event not handled", e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
