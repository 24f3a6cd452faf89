package com.jalrevio.dyhmaintenance.base;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * View of a fragment screen. Presenters bind their requests to its lifecycle and may show a
 * loading dialog while a request runs.
 */
public interface IFV {
    <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event);

    void showSimpleLoading(String msg);

    void endSimpleLoading();
}
