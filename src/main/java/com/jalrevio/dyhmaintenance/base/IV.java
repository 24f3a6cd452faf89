package com.jalrevio.dyhmaintenance.base;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * View of an activity screen. Presenters bind their requests to its lifecycle.
 */
public interface IV {
    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);
}
