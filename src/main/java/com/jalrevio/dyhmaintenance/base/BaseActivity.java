package com.jalrevio.dyhmaintenance.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the MVP activities: sets the layout, binds the views, creates the presenter, then runs
 * initView and initData. Every instance is tracked by ActivityManager while it lives.
 */
public abstract class BaseActivity<P extends IP> extends RxAppCompatActivity {

    protected P mP;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(getContentLayout());
        unbinder = ButterKnife.bind(this);
        setP();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        ActivityManager.getInstance().removeActivity(this);
    }

    public Context getContext() {
        return this;
    }

    public abstract int getContentLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void setP();
}
