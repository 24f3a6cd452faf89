/*
 * Shows one appointment order's details, fetched by the orderId from the intent, and offers a
 * cancel dialog when the intent's payStatus is "01". initView prepares a horizontal list of fault
 * photos, and initData starts the detail request and builds the cancel dialog. The presenter
 * answers through setData with the detail or through cancleSuccess after a cancel. setData
 * highlights one of four status areas, fills the receiver, fault, price, payment and worker views,
 * and turns the codes it receives into labels.
 */
package com.jalrevio.dyhmaintenance.ui.order.appointdetail;

import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.bean.AppointDetailRes;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AppointDetailActivity extends BaseActivity<AppointDetailP> implements AppointDetailContract.V {
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.work_time)
    TextView workTime;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_tel)
    TextView recTel;
    @BindView(R.id.rec_addr)
    TextView recAddr;
    @BindView(R.id.product_img)
    ImageView productImg;
    @BindView(R.id.goods_count)
    TextView goodsCount;
    @BindView(R.id.rv_preview)
    RecyclerView rvPreview;
    @BindView(R.id.desc_error)
    TextView descError;
    @BindView(R.id.extra_info)
    TextView extraInfo;
    @BindView(R.id.head_worker)
    CircleImageView headWorker;
    @BindView(R.id.worker_name)
    TextView workerName;
    @BindView(R.id.worker_level)
    TextView workerLevel;
    @BindView(R.id.arrival_time)
    TextView arrivalTime;
    @BindView(R.id.work_type)
    TextView workType;
    @BindView(R.id.work_address)
    TextView workAddress;
    @BindView(R.id.work_result)
    TextView workResult;
    @BindView(R.id.leave_time)
    TextView leaveTime;
    @BindView(R.id.bt_cancle)
    Button btCancle;
    @BindView(R.id.service_money)
    TextView serviceMoney;
    @BindView(R.id.discount_money)
    TextView discountMoney;
    @BindView(R.id.should_money)
    TextView shouldMoney;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.rl_worker_info)
    RelativeLayout rlWorkerInfo;
    @BindView(R.id.area_1)
    LinearLayout area1;
    @BindView(R.id.area_2)
    LinearLayout area2;
    @BindView(R.id.area_3)
    LinearLayout area3;
    @BindView(R.id.area_4)
    LinearLayout area4;
    @BindView(R.id.title_1)
    TextView title1;
    @BindView(R.id.number_1)
    TextView number1;
    @BindView(R.id.title_2)
    TextView title2;
    @BindView(R.id.number_2)
    TextView number2;
    @BindView(R.id.title_3)
    TextView title3;
    @BindView(R.id.number_3)
    TextView number3;
    @BindView(R.id.title_4)
    TextView title4;
    @BindView(R.id.number_4)
    TextView number4;

    /**
     * Both are read from intent extras in initData; orderId is also passed to the cancel request.
     */
    String orderId = "";
    String payStatus = "";

    /**
     * Photo paths shared with preAdapter; setData clears and refills this list in place.
     */
    List<String> preViewData = new ArrayList<>();
    CommonRecyclerAdapter<String> preAdapter;
    /**
     * Created only when payStatus is "01" and null otherwise, which onDestroy checks for.
     */
    AlertDialog cancleDialog;

    @Override
    public int getContentLayout() {
        return R.layout.activity_appoint_detail;
    }

    @Override
    public void initView() {
        // Horizontal list for the fault photos; setData refills its data.
        rvPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        preAdapter = new CommonRecyclerAdapter<String>(this, R.layout.item_preview, preViewData) {
            @Override
            protected void convert(CommonRecyclerAdapter.ViewHolder holder, String item, int position) {
                // Each item is a path relative to AppConstant.IMG_ROOT_URL, joined by plain
                // concatenation.
                holder.setImageURI(R.id.iv_preview, AppConstant.IMG_ROOT_URL + item);
            }
        };
        rvPreview.setAdapter(preAdapter);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // The detail request starts before payStatus is read; the reply arrives later through
        // setData.
        mP.getAppointOrderDetail(orderId);
        payStatus = getIntent().getStringExtra("payStatus");
        // Only payStatus "01" gets the cancel button and dialog; any other value, including a
        // missing extra, hides the button.
        if ("01".equals(payStatus)) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_cancle_order, null);
            cancleDialog = new AlertDialog.Builder(getContext())
                    .setView(contentView)
                    .create();
            EditText etReason = contentView.findViewById(R.id.et_reason);
            Button cancle = contentView.findViewById(R.id.bt_cancle);
            // Cancel only closes the dialog; the same dialog view is reused, so the typed reason
            // stays for the next opening.
            cancle.setOnClickListener(view -> {
                cancleDialog.dismiss();
            });
            Button sure = contentView.findViewById(R.id.bt_sure);
            // Confirm sends the cancel only with a non-empty reason and otherwise shows a prompt
            // toast; the dialog is dismissed in both cases, so an empty reason means opening it
            // again.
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
                // Sizing is applied after show() each time the dialog opens. Example: on a 1080 by
                // 1920 display the window becomes 777 by 672, with the products cut down to whole
                // numbers by the int casts.
                if (!cancleDialog.isShowing()) {
                    cancleDialog.show();
                    Window dialogWindow = cancleDialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.72); //宽度设置为屏幕的0.72
                    p.height = (int) (d.getHeight() * 0.35);
                    dialogWindow.setAttributes(p);
                }
            });
        } else {
            btCancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setP() {
        mP = new AppointDetailP(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(AppointDetailRes res) {
        // Highlights only the area for the current status code, "01" to "04"; an empty or other
        // code leaves all four unchanged, and lower-numbered areas are not highlighted.
        if (!TextUtils.isEmpty(res.orderStatus)) {
            switch (res.orderStatus) {
                case "01":
                    area1.setBackgroundColor(Color.parseColor("#4BBC4A"));
                    title1.setTextColor(Color.WHITE);
                    number1.setTextColor(Color.parseColor("#4BBC4A"));
                    number1.setBackgroundResource(R.drawable.shape_solid_white_10);
                    break;
                case "02":
                    area2.setBackgroundColor(Color.parseColor("#4BBC4A"));
                    title2.setTextColor(Color.WHITE);
                    number2.setTextColor(Color.parseColor("#4BBC4A"));
                    number2.setBackgroundResource(R.drawable.shape_solid_white_10);
                    break;
                case "03":
                    area3.setBackgroundColor(Color.parseColor("#4BBC4A"));
                    title3.setTextColor(Color.WHITE);
                    number3.setTextColor(Color.parseColor("#4BBC4A"));
                    number3.setBackgroundResource(R.drawable.shape_solid_white_10);
                    break;
                case "04":
                    area4.setBackgroundColor(Color.parseColor("#4BBC4A"));
                    title4.setTextColor(Color.WHITE);
                    number4.setTextColor(Color.parseColor("#4BBC4A"));
                    number4.setBackgroundResource(R.drawable.shape_solid_white_10);
                    break;
            }
        }
        recName.setText(res.receiverName);
        recTel.setText(res.receiverMobile);
        recAddr.setText(res.receiverAddress);
        // Image paths such as brandImage and the worker images are joined to
        // AppConstant.IMG_ROOT_URL the same way.
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + res.brandImage).into(productImg);
        descError.setText(res.troubleIntro);
        // The preview list is cleared even when the reply has no photos; the photo count text is
        // set only when there are some.
        preViewData.clear();
        if (res.troubleImages != null && res.troubleImages.size() > 0) {
            preViewData.addAll(res.troubleImages);
            preAdapter.notifyDataSetChanged();
        }
        if (res.troubleImages != null && res.troubleImages.size() > 0) {
            goodsCount.setText("共" + res.troubleImages.size() + "张照片");
        }
        // Service and real pay amounts are shown as received, after the currency sign.
        serviceMoney.setText("￥" + res.servicePayMoney);
        // discountMoney must be a numeric string: Double.valueOf throws on null or unparsable text
        // before FormatUtil.formatMoney formats it.
        discountMoney.setText("￥" + FormatUtil.formatMoney(Double.valueOf(res.discountMoney)));
        shouldMoney.setText("￥" + res.realPayMoney);
        orderNo.setText(res.orderCode);
        orderTime.setText(res.orderTime);
        workTime.setText(res.serviceTime);
        // Codes "01" to "03" map to three payment-method labels; null or any other code shows the
        // unpaid label.
        if (res.payType != null) {
            switch (res.payType) {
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
        extraInfo.setText(res.intro);
        // The worker block is hidden only when both name and head image are empty; it is never
        // made visible here, and the worker fields below are still filled.
        if (TextUtils.isEmpty(res.maintainerName) && TextUtils.isEmpty(res.maintainerHeadImage)) {
            rlWorkerInfo.setVisibility(View.GONE);
        }
        Glide.with(this).load(AppConstant.IMG_ROOT_URL+res.maintainerHeadImage).into(headWorker);
        workerName.setText(res.maintainerName);
        workerLevel.setText(res.maintainerLevelName);
        Glide.with(this).load(AppConstant.IMG_ROOT_URL+res.maintainerLevelImage).into(ivLevel);
        arrivalTime.setText(res.arrivalTime);
        // Task type and handling result each know two codes; null or an unknown code leaves the
        // text as it was.
        if(res.taskType!=null){
            switch (res.taskType){
                case "01":
                    workType.setText("室内");
                    break;
                case "02":
                    workType.setText("室外");
                    break;
            }
        }
        workAddress.setText(res.locationAddress);
        if(res.handleResult!=null){
            switch (res.handleResult){
                case "01":
                    workResult.setText("已解决");
                    break;
                case "02":
                    workResult.setText("未解决");
                    break;
            }
        }
        leaveTime.setText(res.leaveTime);
    }

    @Override
    public void cancleSuccess() {
        // Called after a successful cancel; the screen closes after the toast.
        ToastUtils.showShort(this, "订单取消成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only for payStatus "01", hence the null check before dismissing.
        if(cancleDialog!=null){
            cancleDialog.dismiss();
        }
    }
}
