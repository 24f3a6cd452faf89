/*
 * Connects ServiceCareOrderActivity's fields to views in its layout and wires the back view and
 * the call-service view to onViewClicked, using Butter Knife's helper methods. The one-argument
 * constructor binds against the activity's decor view, and the two-argument constructor does the
 * lookups. unbind reverses this: it clears every field set here, detaches both click listeners and
 * drops the target, after which a second unbind throws. The view ids and field names must match
 * the activity's @BindView and @OnClick declarations.
 */
package com.jalrevio.dyhmaintenance.ui.care.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevio.dyhmaintenance.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceCareOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear its fields; it is null after unbind, which is what the repeat-unbind
   * check tests.
   */
  private ServiceCareOrderActivity target;

  /**
   * Kept apart from target.ivBack so unbind can still remove the listener after the target's field
   * is cleared.
   */
  private View ivBackView;

  /**
   * Same role as ivBackView, for the service-call view.
   */
  private View serviceCallView;

  @UiThread
  public ServiceCareOrderActivity_ViewBinding(ServiceCareOrderActivity target) {
    // Uses the decor view as the root, so the lookups cover the whole window that the activity's
    // content was set into.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceCareOrderActivity_ViewBinding(final ServiceCareOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes one on to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining bindings are plain lookups that also check the view's type and fail with the
    // named field if it differs.
    target.recName = Utils.findRequiredViewAsType(source, R.id.rec_name, "field 'recName'", TextView.class);
    target.recTel = Utils.findRequiredViewAsType(source, R.id.rec_tel, "field 'recTel'", TextView.class);
    target.recAddr = Utils.findRequiredViewAsType(source, R.id.rec_addr, "field 'recAddr'", TextView.class);
    target.rvPreview = Utils.findRequiredViewAsType(source, R.id.rv_preview, "field 'rvPreview'", RecyclerView.class);
    target.serviceMoney = Utils.findRequiredViewAsType(source, R.id.service_money, "field 'serviceMoney'", TextView.class);
    target.discountMoney = Utils.findRequiredViewAsType(source, R.id.discount_money, "field 'discountMoney'", TextView.class);
    target.shouldMoney = Utils.findRequiredViewAsType(source, R.id.should_money, "field 'shouldMoney'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.workTime = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'workTime'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extraInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_call, "field 'serviceCall' and method 'onViewClicked'");
    target.serviceCall = Utils.castView(view, R.id.service_call, "field 'serviceCall'", TextView.class);
    serviceCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headWorker = Utils.findRequiredViewAsType(source, R.id.head_worker, "field 'headWorker'", CircleImageView.class);
    target.workerName = Utils.findRequiredViewAsType(source, R.id.worker_name, "field 'workerName'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.workerLevel = Utils.findRequiredViewAsType(source, R.id.worker_level, "field 'workerLevel'", TextView.class);
    target.workerRate = Utils.findRequiredViewAsType(source, R.id.worker_rate, "field 'workerRate'", RatingBar.class);
    target.rlWorkerInfo = Utils.findRequiredViewAsType(source, R.id.rl_worker_info, "field 'rlWorkerInfo'", RelativeLayout.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrival_time, "field 'arrivalTime'", TextView.class);
    target.workType = Utils.findRequiredViewAsType(source, R.id.work_type, "field 'workType'", TextView.class);
    target.workAddress = Utils.findRequiredViewAsType(source, R.id.work_address, "field 'workAddress'", TextView.class);
    target.workResult = Utils.findRequiredViewAsType(source, R.id.work_result, "field 'workResult'", TextView.class);
    target.leaveTime = Utils.findRequiredViewAsType(source, R.id.leave_time, "field 'leaveTime'", TextView.class);
    target.llMaintainerInfo = Utils.findRequiredViewAsType(source, R.id.ll_maintainer_info, "field 'llMaintainerInfo'", LinearLayout.class);
    target.workerRecords = Utils.findRequiredViewAsType(source, R.id.worker_records, "field 'workerRecords'", TextView.class);
    target.btCancle = Utils.findRequiredViewAsType(source, R.id.bt_cancle, "field 'btCancle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceCareOrderActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once it is unbound.
    target.ivBack = null;
    target.recName = null;
    target.recTel = null;
    target.recAddr = null;
    target.rvPreview = null;
    target.serviceMoney = null;
    target.discountMoney = null;
    target.shouldMoney = null;
    target.orderNo = null;
    target.orderTime = null;
    target.workTime = null;
    target.payType = null;
    target.extraInfo = null;
    target.serviceCall = null;
    target.headWorker = null;
    target.workerName = null;
    target.ivLevel = null;
    target.workerLevel = null;
    target.workerRate = null;
    target.rlWorkerInfo = null;
    target.arrivalTime = null;
    target.workType = null;
    target.workAddress = null;
    target.workResult = null;
    target.leaveTime = null;
    target.llMaintainerInfo = null;
    target.workerRecords = null;
    target.btCancle = null;

    // Listeners are removed through the saved views, since the target's fields are already null at
    // this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    serviceCallView.setOnClickListener(null);
    serviceCallView = null;
  }
}
