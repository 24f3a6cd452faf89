/*
 * ButterKnife binding for ProductAttrFragment. The constructor finds rv_attrs in the inflated view
 * and assigns it, and throws if the view is missing or of another type. unbind clears the field
 * again.
 */
package com.jalrevio.dyhmaintenance.ui.product.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrevio.dyhmaintenance.R;

public class ProductAttrFragment_ViewBinding implements Unbinder {
  private ProductAttrFragment target;

  @UiThread
  public ProductAttrFragment_ViewBinding(ProductAttrFragment target, View source) {
    this.target = target;

    target.rvAttrs = Utils.findRequiredViewAsType(source, R.id.rv_attrs, "field 'rvAttrs'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAttrFragment target = this.target;
    // A second unbind on the same binding throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttrs = null;
  }
}
