/*
 * Connects OrderDetailActivity's view fields to the views of its layout and routes taps on iv_back
 * to onViewClicked. The constructor looks up each view by id, casts it to the field's type and
 * stores it in the activity. It also keeps the back view so that its listener can be removed
 * later. unbind reverses this once: it clears the target, nulls each field and detaches the
 * listener.
 */
package com.jalrevio.dyhmaintenance.ui.order.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevio.dyhmaintenance.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View ivBackView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under the root; the description string names the
    // field and the method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a fast double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup also checks the view's class, so a missing view or one of another type throws
    // instead of leaving the field null.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.recName = Utils.findRequiredViewAsType(source, R.id.rec_name, "field 'recName'", TextView.class);
    target.recTel = Utils.findRequiredViewAsType(source, R.id.rec_tel, "field 'recTel'", TextView.class);
    target.recAddr = Utils.findRequiredViewAsType(source, R.id.rec_addr, "field 'recAddr'", TextView.class);
    target.rlChooseAddr = Utils.findRequiredViewAsType(source, R.id.rl_choose_addr, "field 'rlChooseAddr'", RelativeLayout.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.goodsTotal = Utils.findRequiredViewAsType(source, R.id.goods_total, "field 'goodsTotal'", TextView.class);
    target.pricePoints = Utils.findRequiredViewAsType(source, R.id.price_points, "field 'pricePoints'", TextView.class);
    target.priceDiscount = Utils.findRequiredViewAsType(source, R.id.price_discount, "field 'priceDiscount'", TextView.class);
    target.pricePost = Utils.findRequiredViewAsType(source, R.id.price_post, "field 'pricePost'", TextView.class);
    target.priceOrders = Utils.findRequiredViewAsType(source, R.id.price_orders, "field 'priceOrders'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'payTime'", TextView.class);
    target.orderExtra = Utils.findRequiredViewAsType(source, R.id.order_extra, "field 'orderExtra'", TextView.class);
    target.btCancle = Utils.findRequiredViewAsType(source, R.id.bt_cancle, "field 'btCancle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.orderNo = null;
    target.orderStatus = null;
    target.recName = null;
    target.recTel = null;
    target.recAddr = null;
    target.rlChooseAddr = null;
    target.rvGoods = null;
    target.goodsTotal = null;
    target.pricePoints = null;
    target.priceDiscount = null;
    target.pricePost = null;
    target.priceOrders = null;
    target.orderTime = null;
    target.payType = null;
    target.payTime = null;
    target.orderExtra = null;
    target.btCancle = null;

    // The listener holds the activity, so removing it stops the back view from keeping the
    // activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
