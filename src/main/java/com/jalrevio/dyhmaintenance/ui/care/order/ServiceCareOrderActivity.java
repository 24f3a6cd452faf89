/*
 * Shows one maintenance order's details and, when payStatus is "01", lets the user cancel it.
 * initData reads orderId and payStatus from the launching Intent and asks the presenter mP to load
 * the order. The presenter later calls setData, which stores the result in mModel and fills the
 * bound views and the product list. The call-service button does nothing until setData has run,
 * because its dialog is built from the stored model. cancleSuccess closes the screen once the
 * presenter reports a finished cancel, and onDestroy dismisses any dialog still showing.
 */
package com.jalrevio.dyhmaintenance.ui.care.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.care.bean.CareOrderRes;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养订单详情
 */
public class ServiceCareOrderActivity extends BaseActivity<ServiceCareOrderP> implements ServiceCareOrderContract.V {


    @BindView(R.id.work_address)
    TextView workAddress;
    @BindView(R.id.work_result)
    TextView workResult;
    @BindView(R.id.leave_time)
    TextView leaveTime;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_tel)
    TextView recTel;
    @BindView(R.id.rec_addr)
    TextView recAddr;
    @BindView(R.id.rv_preview)
    RecyclerView rvPreview;
    @BindView(R.id.service_money)
    TextView serviceMoney;
    @BindView(R.id.discount_money)
    TextView discountMoney;
    @BindView(R.id.should_money)
    TextView shouldMoney;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.work_time)
    TextView workTime;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.extra_info)
    TextView extraInfo;
    @BindView(R.id.service_call)
    TextView serviceCall;
    @BindView(R.id.head_worker)
    CircleImageView headWorker;
    @BindView(R.id.worker_name)
    TextView workerName;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.worker_level)
    TextView workerLevel;
    @BindView(R.id.worker_rate)
    RatingBar workerRate;
    @BindView(R.id.rl_worker_info)
    RelativeLayout rlWorkerInfo;
    @BindView(R.id.arrival_time)
    TextView arrivalTime;
    @BindView(R.id.work_type)
    TextView workType;
    @BindView(R.id.ll_maintainer_info)
    LinearLayout llMaintainerInfo;
    @BindView(R.id.worker_records)
    TextView workerRecords;
    @BindView(R.id.bt_cancle)
    Button btCancle;
    /**
     * Built on the first service-call click after mModel is set, then reused on later clicks, so
     * its message keeps the phone number read at build time.
     */
    AlertDialog alertDialog;

    /**
     * Draws productsData into rvPreview; it is created in initView and refreshed by setData.
     */
    CommonRecyclerAdapter<CareOrderRes.ProductsBean> adapter;
    /**
     * Read from the Intent in initData and sent with both the load request and the cancel request.
     */
    String orderId = "";
    AlertDialog cancleDialog;
    /**
     * Only "01" makes initData build the cancel dialog and show btCancle; any other value, or
     * none, hides the button.
     */
    String payStatus = "";
    /**
     * Backing list for adapter; setData clears and refills this same object instead of assigning a
     * new list.
     */
    List<CareOrderRes.ProductsBean> productsData = new ArrayList<>();
    /**
     * Null until setData runs; onViewClicked checks it before building the call dialog.
     */
    CareOrderRes mModel;

    @Override
    public int getContentLayout() {
        return R.layout.activity_service_care_order;
    }

    /**
     * Sets rvPreview up as a vertical list with an adapter over productsData; the rows stay empty
     * until setData fills the list.
     */
    @Override
    public void initView() {
        rvPreview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<CareOrderRes.ProductsBean>(this, R.layout.item_order_goods, productsData) {
            @Override
            protected void convert(ViewHolder holder, CareOrderRes.ProductsBean productsBean, int position) {
                // The product image path is joined to AppConstant.IMG_ROOT_URL to form the loaded
                // address; price and count strings are shown as received.
                holder.setImageURI(R.id.iv_preview, AppConstant.IMG_ROOT_URL + productsBean.productImage);
                holder.setText(R.id.pre_name, productsBean.productName);
                holder.setText(R.id.pre_price, productsBean.productPrice);
                holder.setText(R.id.pre_count, productsBean.buyNum);

            }
        };
        rvPreview.setAdapter(adapter);
    }

    /**
     * The load request goes out before the cancel UI is set up, and its result arrives later
     * through setData, so nothing in this method depends on it.
     */
    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        mP.getCareOrderData(orderId);
        payStatus = getIntent().getStringExtra("payStatus");
        if ("01".equals(payStatus)) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancle_order, null);
            cancleDialog = new AlertDialog.Builder(getContext())
                    .setView(dialogView)
                    .create();
            EditText etReason = dialogView.findViewById(R.id.et_reason);
            // These lookups search the inflated dialog layout, not the activity layout, even
            // though this cancel button shares the id bt_cancle with btCancle.
            Button cancle = dialogView.findViewById(R.id.bt_cancle);
            cancle.setOnClickListener(view -> cancleDialog.dismiss());
            Button sure = dialogView.findViewById(R.id.bt_sure);
            // An empty reason only shows a toast, and the dialog closes after either branch, so
            // the user reopens it with btCancle to try again. A non-empty reason is sent as typed,
            // and success comes back through cancleSuccess.
            sure.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(etReason.getText())) {
                    mP.cancleOrder(orderId, etReason.getText().toString());
                } else {
                    ToastUtils.showShort(this, "请输入取消原因");
                }
                cancleDialog.dismiss();
            });
            btCancle.setVisibility(View.VISIBLE);
            btCancle.setOnClickListener(view -> {
                // The isShowing check stops a second tap from showing the dialog again while it is
                // open.
                if (!cancleDialog.isShowing()) {
                    cancleDialog.show();
                    // The size is set after show(), once the dialog has a window whose attributes
                    // can be changed. On a 1080 x 1920 display the dialog becomes (int)(1080*0.72)
                    // = 777 wide and (int)(1920*0.35) = 672 high.
                    Window dialogWindow = cancleDialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.72); //宽度为屏幕的72%
                    p.height = (int) (d.getHeight() * 0.35); //高度为屏幕的35%
                    dialogWindow.setAttributes(p);
                }
            });
        } else {
            btCancle.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the presenter that initData, the cancel dialog and the later callbacks reach through
     * mP; initData needs it assigned first.
     */
    @Override
    public void setP() {
        mP = new ServiceCareOrderP(this);
    }


    /**
     * Bound to both views; the switch on the view id picks the action.
     */
    @OnClick({R.id.iv_back, R.id.service_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.service_call:
                // The dialog is built once, and only after setData has stored mModel; before that,
                // this click shows nothing. The if has no braces, so only the assignment is
                // conditional.
                if (mModel != null && alertDialog == null)
                    alertDialog = new AlertDialog.Builder(getContext())
                            .setTitle("联系客服")
                            .setMessage("是否拨打 " + mModel.serviceTel)
                            .setNegativeButton("取消", (dialog, which) -> alertDialog.dismiss())
                            .setPositiveButton("确认", (dialog, which) -> {
                                // ACTION_CALL starts the call directly, which the platform allows
                                // only with the CALL_PHONE permission. Until it is granted, confirm
                                // asks for it instead, and the next confirm calls.
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + mModel.serviceTel));
                                startActivity(intent);
                                alertDialog.dismiss();
                            }).create();
                // Skips showing when mModel was still null and no dialog exists yet.
                if (alertDialog != null) {
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing open dialogs here keeps them from outliving the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (cancleDialog != null) {
            cancleDialog.dismiss();
        }
    }

    /**
     * Called by the presenter with each loaded order; fills every view from that one response and
     * keeps it in mModel for the call dialog.
     */
    @Override
    public void setData(CareOrderRes dataBean) {
        mModel = dataBean;
        recName.setText(dataBean.address.receiverName);
        recTel.setText(dataBean.address.receiverPhone);
        recAddr.setText(dataBean.address.address);
        // Cleared first so that a repeated load doesn't append to the old rows; a null or empty
        // products list leaves the list empty, and notifyDataSetChanged redraws in either case.
        productsData.clear();
        if (dataBean.products != null && dataBean.products.size() > 0) {
            productsData.addAll(dataBean.products);
        }
        adapter.notifyDataSetChanged();
        serviceMoney.setText("￥" + dataBean.productMoney);
        // The shown discount is the sum of two parsed strings: discountMoney "5" and couponMoney
        // "10" give 15.0, which FormatUtil.formatMoney then formats before the ￥ prefix is added.
        discountMoney.setText("￥" + FormatUtil.formatMoney(Double.valueOf(dataBean.discountMoney) + Double.valueOf(dataBean.couponMoney)));
        shouldMoney.setText("￥" + dataBean.realPayMoney);
        orderNo.setText(dataBean.orderCode);
        orderTime.setText(dataBean.orderTime);
        workTime.setText(dataBean.predictServiceTime);
        // Codes "01" to "03" map to three payment-method labels; a null or any other code shows
        // the unpaid label.
        if (dataBean.payType != null) {
            switch (dataBean.payType) {
                case "01":
                    payType.setText("支付宝");
                    break;
                case "02":
                    payType.setText("微信");
                    break;
                case "03":
                    payType.setText("对公转账");
                    break;
                default:
                    payType.setText("未支付");
                    break;
            }
        } else {
            payType.setText("未支付");
        }
        extraInfo.setText(dataBean.intro);
        // The worker block is hidden only when both the name and the head image are empty; the
        // views inside it are still filled below.
        if (TextUtils.isEmpty(dataBean.maintainerName) && TextUtils.isEmpty(dataBean.maintainerHeadImage)) {
            rlWorkerInfo.setVisibility(View.GONE);
        }
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + dataBean.maintainerHeadImage).into(headWorker);
        workerName.setText(dataBean.maintainerName);
        workerLevel.setText(dataBean.maintainerLevelName);
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + dataBean.maintainerLevelImage).into(ivLevel);
        // The score string is parsed and truncated to a whole number of stars, so "4.7" becomes 4.
        if (dataBean.maintainerScore != null) {
            double rate = Double.valueOf(dataBean.maintainerScore);
            workerRate.setRating((int) rate);
        }
        // The order count is shown with its suffix only when present; otherwise the view keeps its
        // layout text.
        if (!TextUtils.isEmpty(dataBean.receiveOrderNum)) {
            workerRecords.setText(dataBean.receiveOrderNum + "单");
        }
        arrivalTime.setText(dataBean.arrivalTime);
        // Only "01" and "02" set a label here and for handleResult below; other codes leave the
        // view's existing text.
        if (dataBean.taskType != null) {
            switch (dataBean.taskType) {
                case "01":
                    workType.setText("室内");
                    break;
                case "02":
                    workType.setText("室外");
                    break;
            }
        }
        workAddress.setText(dataBean.locationAddress);
        if (dataBean.handleResult != null) {
            switch (dataBean.handleResult) {
                case "01":
                    workResult.setText("已解决");
                    break;
                case "02":
                    workResult.setText("未解决");
                    break;
            }
        }
        leaveTime.setText(dataBean.leaveTime);
    }

    /**
     * Called by the presenter after the cancel request succeeds; shows a toast and closes the
     * screen.
     */
    @Override
    public void cancleSuccess() {
        ToastUtils.showShort(this, "订单取消成功");
        finish();
    }
}
