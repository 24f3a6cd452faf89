/*
 * Binds an AppointDetailActivity's views to its fields and routes the back button's click to its
 * onViewClicked method, and unbind undoes both. The one-argument constructor searches the window's
 * decor view. The two-argument constructor looks up each required view by id under the given root,
 * and Butterknife throws if an id is absent or the view has another class. After binding, unbind
 * is meant to run once: it nulls every bound field and detaches the click listener, and a second
 * call throws IllegalStateException.
 */
package com.jalrevio.dyhmaintenance.ui.order.appointdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevio.dyhmaintenance.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AppointDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is caught.
   */
  private AppointDetailActivity target;

  /**
   * The back-button view, kept only so unbind can remove the listener set on it; that listener
   * captures the activity.
   */
  private View view2131230938;

  @UiThread
  public AppointDetailActivity_ViewBinding(AppointDetailActivity target) {
    // Searching the decor view covers the whole window content, so this form can only find the
    // views once the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointDetailActivity_ViewBinding(final AppointDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup writes straight into the activity's field; the quoted label names that field in
    // the error thrown when the view is missing or mistyped.
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title1'", TextView.class);
    target.number1 = Utils.findRequiredViewAsType(source, R.id.number_1, "field 'number1'", TextView.class);
    target.area1 = Utils.findRequiredViewAsType(source, R.id.area_1, "field 'area1'", LinearLayout.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title2'", TextView.class);
    target.number2 = Utils.findRequiredViewAsType(source, R.id.number_2, "field 'number2'", TextView.class);
    target.area2 = Utils.findRequiredViewAsType(source, R.id.area_2, "field 'area2'", LinearLayout.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title_3, "field 'title3'", TextView.class);
    target.number3 = Utils.findRequiredViewAsType(source, R.id.number_3, "field 'number3'", TextView.class);
    target.area3 = Utils.findRequiredViewAsType(source, R.id.area_3, "field 'area3'", LinearLayout.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.title_4, "field 'title4'", TextView.class);
    target.number4 = Utils.findRequiredViewAsType(source, R.id.number_4, "field 'number4'", TextView.class);
    target.area4 = Utils.findRequiredViewAsType(source, R.id.area_4, "field 'area4'", LinearLayout.class);
    target.recName = Utils.findRequiredViewAsType(source, R.id.rec_name, "field 'recName'", TextView.class);
    target.recTel = Utils.findRequiredViewAsType(source, R.id.rec_tel, "field 'recTel'", TextView.class);
    target.recAddr = Utils.findRequiredViewAsType(source, R.id.rec_addr, "field 'recAddr'", TextView.class);
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    target.descError = Utils.findRequiredViewAsType(source, R.id.desc_error, "field 'descError'", TextView.class);
    target.rvPreview = Utils.findRequiredViewAsType(source, R.id.rv_preview, "field 'rvPreview'", RecyclerView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.serviceMoney = Utils.findRequiredViewAsType(source, R.id.service_money, "field 'serviceMoney'", TextView.class);
    target.discountMoney = Utils.findRequiredViewAsType(source, R.id.discount_money, "field 'discountMoney'", TextView.class);
    target.shouldMoney = Utils.findRequiredViewAsType(source, R.id.should_money, "field 'shouldMoney'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.workTime = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'workTime'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extraInfo'", TextView.class);
    target.headWorker = Utils.findRequiredViewAsType(source, R.id.head_worker, "field 'headWorker'", CircleImageView.class);
    target.workerName = Utils.findRequiredViewAsType(source, R.id.worker_name, "field 'workerName'", TextView.class);
    target.workerLevel = Utils.findRequiredViewAsType(source, R.id.worker_level, "field 'workerLevel'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrival_time, "field 'arrivalTime'", TextView.class);
    target.workType = Utils.findRequiredViewAsType(source, R.id.work_type, "field 'workType'", TextView.class);
    target.workAddress = Utils.findRequiredViewAsType(source, R.id.work_address, "field 'workAddress'", TextView.class);
    target.workResult = Utils.findRequiredViewAsType(source, R.id.work_result, "field 'workResult'", TextView.class);
    target.leaveTime = Utils.findRequiredViewAsType(source, R.id.leave_time, "field 'leaveTime'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.rlWorkerInfo = Utils.findRequiredViewAsType(source, R.id.rl_worker_info, "field 'rlWorkerInfo'", RelativeLayout.class);
    target.btCancle = Utils.findRequiredViewAsType(source, R.id.bt_cancle, "field 'btCancle'", Button.class);
    // The back button has no field of its own, so it is fetched as a plain View; the label names
    // the method that handles its click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230938 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // processed, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the null check and the clearing below use
    // the same reference.
    AppointDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that any later unbind hits the exception above instead of
    // running again.
    this.target = null;

    target.title1 = null;
    target.number1 = null;
    target.area1 = null;
    target.title2 = null;
    target.number2 = null;
    target.area2 = null;
    target.title3 = null;
    target.number3 = null;
    target.area3 = null;
    target.title4 = null;
    target.number4 = null;
    target.area4 = null;
    target.recName = null;
    target.recTel = null;
    target.recAddr = null;
    target.productImg = null;
    target.descError = null;
    target.rvPreview = null;
    target.goodsCount = null;
    target.serviceMoney = null;
    target.discountMoney = null;
    target.shouldMoney = null;
    target.orderNo = null;
    target.orderTime = null;
    target.workTime = null;
    target.payType = null;
    target.extraInfo = null;
    target.headWorker = null;
    target.workerName = null;
    target.workerLevel = null;
    target.arrivalTime = null;
    target.workType = null;
    target.workAddress = null;
    target.workResult = null;
    target.leaveTime = null;
    target.ivLevel = null;
    target.rlWorkerInfo = null;
    target.btCancle = null;

    // Removing the listener releases the anonymous class that holds the activity, so the view no
    // longer keeps it reachable.
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
  }
}
