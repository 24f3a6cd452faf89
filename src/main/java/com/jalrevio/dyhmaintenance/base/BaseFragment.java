/*
 * Gives the screen fragments a fixed setup order and one shared loading dialog. The presenter is
 * made in onCreate, before any view exists, so initViews and initData, which run from
 * onViewCreated once the layout is inflated, can already call mP. Subclasses that override
 * onCreateView call super to get the inflated layout. The two loading methods supply the IFV
 * loading calls for subclasses that implement it.
 */
package com.jalrevio.dyhmaintenance.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the MVP fragments: creates the presenter, inflates the layout, then runs initViews and
 * initData once the view exists. Subclasses bind their views themselves in onCreateView.
 */
public abstract class BaseFragment<P extends IP> extends RxFragment {

    protected P mP;
    /**
     * Created on first use and reused afterwards, so later calls only change the message of the
     * same dialog.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    public void showSimpleLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void endSimpleLoading() {
        // Calling this before any dialog exists, or while none is showing, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract int getLayoutResource();

    protected abstract void initViews(View view);

    protected abstract void initData();

    public abstract void setP();
}
