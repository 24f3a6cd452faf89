/*
 * Runs the checkout screen for a maintenance-service order: it loads a preview for the product IDs
 * it was started with, lets the user pick address, visit time, invoice, coupon and pay mode, then
 * submits the order and opens the next screen. initData asks the presenter for the preview, and
 * onResume reloads the invoice list each time the screen returns. The view callbacks setData,
 * setTicketData and submitSuccess fill the activity's fields. Picks made on other screens come
 * back through onNewIntent, keyed by an int "type". The payable amount is worked out again in
 * three places from the same fields: the pay sheet's confirm button, a returned coupon in
 * onNewIntent, and submitSuccess.
 */
package com.jalrevio.dyhmaintenance.ui.care.commit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.address.AddressActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.ui.coupon.CouponActivity;
import com.jalrevio.dyhmaintenance.ui.ticket.TicketListAdapter;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.jalrevio.dyhmaintenance.ui.ticket.edit.TicketEditActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.BigdecimalUtil;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 物料维保
 */
public class CommitCareActivity extends BaseActivity<CommitCareP> implements CommitCareContract.V {

    @BindView(R.id.addr_empty)
    TextView addrEmpty;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_tel)
    TextView recTel;
    @BindView(R.id.rec_addr)
    TextView recAddr;
    @BindView(R.id.rl_choose_addr)
    RelativeLayout rlChooseAddr;
    @BindView(R.id.rv_preview)
    RecyclerView rvPreview;
    @BindView(R.id.ticket_type)
    TextView ticketType;
    @BindView(R.id.coupon_type)
    TextView couponType;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.care_time)
    TextView careTime;
    @BindView(R.id.et_extra)
    EditText etExtra;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.discount_price)
    TextView discountPrice;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.commit_order)
    TextView commitOrder;

    /**
     * Adapter for the product preview list; it holds productsData, so setData must change that
     * same list object and then notify.
     */
    CommonRecyclerAdapter<CommitOrderRes.ProductsBean> adapter;

    /**
     * Last preview from setData; null until it arrives, and the invoice and pay sheets do nothing
     * while it is null.
     */
    CommitOrderRes mModel;
    /**
     * Both bottom sheets are built on first use and kept, so later taps reuse the same dialog and
     * inflated view.
     */
    BottomSheetDialog ticketTypeDialog;
    BottomSheetDialog payTypeDialog;
    View ticketTypeView;
    View payTypeView;

    /**
     * Comes from the launching intent in initData and is sent unchanged to the preview, coupon
     * list and submit calls.
     */
    String productIds = "";  //商品ID
    /**
     * Stays empty until the preview has an address or one is picked, and commit_order refuses to
     * submit while it is empty.
     */
    String recId = "";  //收货地址ID
    String invoiceType = "01";  //发票类型 01不开票 02普通发票 03增值税
    /**
     * Empty when no invoice record is chosen; submitted as is.
     */
    String ticketId = "";
    String couponId = "";
    /**
     * payModel, payName and payDiscount are set together when a pay row is tapped, and all three
     * stay empty until then; commit_order needs payModel and payName.
     */
    String payModel = "";
    String payName = "";
    String payDiscount = "";  //折扣
    /**
     * A string so it can be parsed with Double.valueOf in submitSuccess.
     */
    String realMoney;    //订单真实应付入账金额
    /**
     * Backing lists that are cleared and refilled in place, never replaced, so adapters built on
     * them keep seeing the current rows.
     */
    List<CommitOrderRes.ProductsBean> productsData = new ArrayList<>();
    List<TicketListRes.InvoicesBean> ticketData = new ArrayList<>();
    /**
     * Starts as "0" so the amount code can parse it and skip the coupon subtraction before any
     * coupon is returned.
     */
    String couponCount = "0";

    @Override
    public int getContentLayout() {
        return R.layout.activity_commit_care;
    }

    @Override
    public void initView() {
        // Each product row shows the image at AppConstant.IMG_ROOT_URL plus the product's image
        // path, followed by its name, price and quantity.
        rvPreview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<CommitOrderRes.ProductsBean>(this, R.layout.item_order_goods, productsData) {
            @Override
            protected void convert(ViewHolder holder, CommitOrderRes.ProductsBean productsBean, int position) {
                holder.setImageURI(R.id.iv_preview, AppConstant.IMG_ROOT_URL + productsBean.productImage);
                holder.setText(R.id.pre_name, productsBean.productName);
                holder.setText(R.id.pre_price, productsBean.productPrice);
                holder.setText(R.id.pre_count, productsBean.buyNum);

            }
        };
        rvPreview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so invoices added on TicketEditActivity are in ticketData by the
        // time the invoice sheet reopens.
        mP.getTicketList("1");
    }

    @Override
    public void initData() {
        // The product IDs must be in the launching intent under "productIds"; the same string is
        // reused for the coupon list and the submit call.
        productIds = getIntent().getStringExtra("productIds");
        mP.commitCareOrder(productIds);
    }

    @Override
    public void setP() {
        mP = new CommitCareP(this);
    }

    @Override
    public void setData(CommitOrderRes commitOrderRes) {
        // Kept so the sheets and later amount updates read payModels, invoiceTypes and
        // realPayMoney from it.
        mModel = commitOrderRes;
        // With no address the receiver fields keep their layout text and recId stays empty, which
        // blocks submission until the user picks one.
        if (commitOrderRes.address != null) {
            recId = commitOrderRes.address.addressId;
            recName.setText(commitOrderRes.address.receiverName);
            recTel.setText(commitOrderRes.address.receiverPhoner);
            recAddr.setText(commitOrderRes.address.address);
        }

        productsData.clear();
        productsData.addAll(commitOrderRes.products);
        adapter.notifyDataSetChanged();
        // The first entry of invoiceTypes, if any, gives the initial label.
        // products must not be null.
        if (commitOrderRes.invoiceTypes != null && commitOrderRes.invoiceTypes.size() > 0) {
            ticketType.setText(commitOrderRes.invoiceTypes.get(0).typeName);
        }
        // The coupon label is reset on every load, even if a coupon was already chosen.
        couponType.setText("请选择使用优惠券");

        // Each money field is written only when the server sent a non-empty value, so blank values
        // leave the layout text in place.
        if (!TextUtils.isEmpty(commitOrderRes.productMoney)) {
            productPrice.setText("￥" + commitOrderRes.productMoney);
        }

        if (!TextUtils.isEmpty(commitOrderRes.couponMoney)) {
            couponPrice.setText("-￥" + commitOrderRes.couponMoney);
        }

        if (!TextUtils.isEmpty(commitOrderRes.discountMoney)) {
            discountPrice.setText("-￥" + commitOrderRes.discountMoney);
        }
        if (!TextUtils.isEmpty(commitOrderRes.realPayMoney)) {
            payMoney.setText("应付款：￥" + commitOrderRes.realPayMoney);
        }

        // Kept for submitSuccess. This is the server amount before the coupon and pay ratio, which
        // submitSuccess applies as the UI does.
        realMoney = commitOrderRes.realPayMoney;

    }

    @Override
    public void setTicketData(TicketListRes ticketListRes) {
        // The list is cleared first, so a response without invoices leaves it empty and the
        // invoice sheet then builds no list.
        ticketData.clear();
        if (ticketListRes.invoices != null) {
            this.ticketData.addAll(ticketListRes.invoices);
        }
    }

    @Override
    public void submitSuccess(SubmitOrderRes orderRes, String payModel) {
        Intent intent;
        ToastUtils.showShort(this, "订单提交成功");
        // Pay mode "03" goes to the success screen with isPay 0 and no cashier step, while "02"
        // and "01" open CashierActivity with the same computed amount and scene "01".
        if ("03".equals(payModel)) {
            intent = new Intent(CommitCareActivity.this, CommitSuccessActivity.class);
            intent.putExtra("order", orderRes.orderCode);
            intent.putExtra("orderId", orderRes.orderId);
            intent.putExtra("isPay", 0);
            startActivity(intent);
        } else if ("02".equals(payModel)) {
            intent = new Intent(this, CashierActivity.class);
            // An empty ratio is stored back into the field as "1" and not reset afterwards; the
            // activity finishes right after anyway.
            if (TextUtils.isEmpty(payDiscount)) {
                payDiscount = "1";
            }
            // The cashier amount is realMoney less the coupon, times the chosen pay ratio, as the
            // 应付款 line shows it, with an empty ratio treated as "1" (no discount). For example,
            // realMoney "200.00", coupon "20" and ratio "0.9" give "162.00". realMoney must already
            // be set by setData and the strings must parse as numbers, or Double.valueOf throws.
            String orderMoney = BigdecimalUtil.multiply(Double.valueOf(realMoney) - Double.valueOf(couponCount), Double.valueOf(payDiscount));
            intent.putExtra("orderMoney", orderMoney);
            intent.putExtra("orderId", orderRes.orderId);
            intent.putExtra("scene", "01");
            intent.putExtra("waitInfo", "恭喜你购买维保服务成功");
            startActivity(intent);
        } else if ("01".equals(payModel)) {
            intent = new Intent(this, CashierActivity.class);
            if (TextUtils.isEmpty(payDiscount)) {
                payDiscount = "1";
            }
            // Same formula as the "02" branch: for example realMoney "300", couponCount "0" and
            // ratio "1" give 300 × 1.
            String orderMoney = BigdecimalUtil.multiply(Double.valueOf(realMoney) - Double.valueOf(couponCount), Double.valueOf(payDiscount));
            intent.putExtra("orderMoney", orderMoney);
            intent.putExtra("orderId", orderRes.orderId);
            intent.putExtra("scene", "01");
            intent.putExtra("waitInfo", "恭喜你购买维保服务成功");
            startActivity(intent);
        }
        // Finishes on every path, including a pay mode that matches no branch, so the order screen
        // cannot be submitted twice.
        finish();
    }

    @OnClick({R.id.iv_back, R.id.rl_choose_addr, R.id.care_time, R.id.ticket_type, R.id.coupon_type,
            R.id.pay_type, R.id.commit_order})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //选择收货地址
            case R.id.rl_choose_addr:
                intent = new Intent(this, AddressActivity.class);
                // The "from" extra set to 4 tells AddressActivity who opened it; the chosen
                // address comes back through onNewIntent as type 1.
                intent.putExtra("from", 4);
                ActivityUtils.startActivity(this, intent);
                break;
            //发票类型
            case R.id.ticket_type:
                // Only opens once the preview has loaded invoice types.
                if (mModel == null || mModel.invoiceTypes == null) {
                    return;
                }
                if (ticketTypeDialog == null) {
                    ticketTypeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ticket_type, null);
                    ticketTypeDialog = new BottomSheetDialog(getContext());
                    ticketTypeDialog.setContentView(ticketTypeView);
                    // The behavior belongs to the sheet's parent container, which exists only
                    // after setContentView; it expands on show and collapses on dismiss so the
                    // sheet opens at full height each time.
                    final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) ticketTypeView.getParent());
                    ticketTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    });
                    ticketTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });

                }

                // The views are looked up and the listeners set again on each opening, so each set
                // replaces the previous one.
                TextView noTickets = ticketTypeView.findViewById(R.id.no_tickets);
                TextView chooseTickets = ticketTypeView.findViewById(R.id.choose_tickets);
                RecyclerView rvTickets = ticketTypeView.findViewById(R.id.rv_tickets);
                LinearLayout llTicket = ticketTypeView.findViewById(R.id.ll_add_ticket);
                Button gotoTicket = ticketTypeView.findViewById(R.id.goto_ticket);
                Button btSure = ticketTypeView.findViewById(R.id.bt_sure);

                // "No invoice" is highlighted, the invoice list and add-invoice area are hidden,
                // and invoiceType goes back to "01".
                noTickets.setOnClickListener(v -> {
                    noTickets.setTextColor(Color.parseColor("#43A2FE"));
                    noTickets.setBackgroundResource(R.drawable.shape_rect_primary);
                    chooseTickets.setTextColor(Color.parseColor("#202020"));
                    chooseTickets.setBackgroundResource(R.drawable.shape_rect_gray);
                    rvTickets.setVisibility(View.GONE);
                    llTicket.setVisibility(View.GONE);
                    invoiceType = "01";
                });

                // Choosing "invoice" only shows the list and does not change invoiceType; the type
                // changes only when a row is tapped.
                chooseTickets.setOnClickListener(v -> {
                    chooseTickets.setTextColor(Color.parseColor("#43A2FE"));
                    chooseTickets.setBackgroundResource(R.drawable.shape_rect_primary);
                    noTickets.setTextColor(Color.parseColor("#202020"));
                    noTickets.setBackgroundResource(R.drawable.shape_rect_gray);
                    rvTickets.setVisibility(View.VISIBLE);
                    llTicket.setVisibility(View.VISIBLE);
                });

                // The list is built only when invoices are loaded, and a new TicketListAdapter
                // over ticketData is made each time the sheet opens.
                if (ticketData.size() > 0) {
                    rvTickets.setLayoutManager(new LinearLayoutManager(CommitCareActivity.this));
                    TicketListAdapter adapter = new TicketListAdapter(CommitCareActivity.this, ticketData);
                    adapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
                        // A record whose type name is exactly "普通发票" maps to "02" and any other
                        // name to "03"; the record's ID becomes ticketId.
                        if ("普通发票".equals(ticketData.get(position).invoiceTypeName)) {
                            invoiceType = "02";
                            ticketId = ticketData.get(position).invoiceId;
                        } else {
                            invoiceType = "03";
                            ticketId = ticketData.get(position).invoiceId;
                        }

                        // Marks only the tapped row as selected so the list shows a single choice.
                        for (int i = 0; i < ticketData.size(); i++) {
                            ticketData.get(i).isSelected = i == position;
                        }

                        adapter.notifyDataSetChanged();

                    });
                    adapter.setSelectMode(true);
                    rvTickets.setAdapter(adapter);
                }

                btSure.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(invoiceType)) {
                        ToastUtils.showShort(CommitCareActivity.this, "请选择开票方式");
                        return;
                    }
                    // The label comes from invoiceType alone, so a chosen record shows its type
                    // and not its own name.
                    switch (invoiceType) {
                        case "01":
                            ticketType.setText("不开票");
                            break;
                        case "02":
                            ticketType.setText("普通发票");
                            break;
                        case "03":
                            ticketType.setText("增值税");
                            break;
                    }
                    ticketTypeDialog.dismiss();
                });

                gotoTicket.setOnClickListener(v -> {
                    // The sheet is dismissed after starting the editor; the new invoice appears
                    // next time because onResume reloads the list.
                    startActivity(new Intent(CommitCareActivity.this, TicketEditActivity.class));
                    ticketTypeDialog.dismiss();
                });

                ticketTypeDialog.show();
                break;
            case R.id.coupon_type:
                intent = new Intent(this, CouponActivity.class);
                // The "from" extra set to 2 and the product IDs go to the coupon list; the chosen
                // coupon comes back as type 4 in onNewIntent.
                intent.putExtra("from", 2);
                intent.putExtra("productIds", productIds);
                ActivityUtils.startActivity(this, intent);
                break;
            //支付方式
            case R.id.pay_type: {
                // Only opens once the preview has loaded pay modes.
                if (mModel == null || mModel.payModels == null) {
                    return;
                }
                if (payTypeDialog == null) {
                    payTypeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_type, null);
                    payTypeDialog = new BottomSheetDialog(getContext());
                    payTypeDialog.setContentView(payTypeView);
                    final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) payTypeView.getParent());

                    payTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    });
                    payTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });
                }

                RecyclerView rvPayType = payTypeView.findViewById(R.id.rv_pay_type);
                rvPayType.setLayoutManager(new LinearLayoutManager(CommitCareActivity.this));
                // The adapter is built over mModel.payModels itself, so the isSelected flags set
                // in the click handler stay with the model across openings.
                CommonRecyclerAdapter<CommitOrderRes.PayTypesBean> adapter = new CommonRecyclerAdapter<CommitOrderRes.PayTypesBean>(CommitCareActivity.this,
                        R.layout.item_pay_type_select, mModel.payModels) {

                    @Override
                    protected void convert(ViewHolder holder, CommitOrderRes.PayTypesBean payTypesBean, int position) {
                        // Only pay mode "02" shows a discount label: the ratio times ten, so
                        // "0.95" gives 9.5 before FormatUtil formats it, followed by "折". The
                        // label is hidden when the ratio is exactly "1".
                        if ("02".equals(payTypesBean.typeId)) {
                            holder.setText(R.id.tv_type, payTypesBean.typeName);
                            holder.setText(R.id.tv_discount, FormatUtil.formatSingleDiscount(Double.valueOf(payTypesBean.discountRatio) * 10) + "折");
                            holder.setViewVisible(R.id.tv_discount, !"1".equals(payTypesBean.discountRatio));
                        } else {
                            holder.setText(R.id.tv_type, payTypesBean.typeName);
                            holder.setViewVisible(R.id.tv_discount, false);
                        }
                        holder.setImageResource(R.id.iv_check, payTypesBean.isSelected ? R.drawable.address_selected : R.drawable.address_unselect);
                    }
                };

                adapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
                    // Selects only the tapped row and copies its ID, name and ratio; the copy sits
                    // inside the loop but always reads the tapped position.
                    for (int i = 0; i < mModel.payModels.size(); i++) {
                        mModel.payModels.get(i).isSelected = i == position;
                        payModel = mModel.payModels.get(position).typeId;
                        payName = mModel.payModels.get(position).typeName;
                        payDiscount = mModel.payModels.get(position).discountRatio;
                    }
                    adapter.notifyDataSetChanged();
                });

                rvPayType.setAdapter(adapter);

                Button btPaySure = payTypeView.findViewById(R.id.bt_sure);
                btPaySure.setOnClickListener(v -> {
                    // Confirming with nothing picked shows a toast and keeps the sheet open.
                    if (TextUtils.isEmpty(payModel) || TextUtils.isEmpty(payName)) {
                        ToastUtils.showShort(CommitCareActivity.this, "请选择支付方式");
                        return;
                    }
                    payType.setText(payName);
                    // For "02" the discount line shows the base × (1 − ratio) and the total shows
                    // the base × ratio, where the base is realPayMoney less a positive coupon. For
                    // example 200 − 20 with ratio 0.9 gives a discount of 180 × 0.1 and a total of
                    // 180 × 0.9.
                    if ("02".equals(payModel)) {
                        if (!TextUtils.isEmpty(payDiscount)) {
                            if (Double.valueOf(couponCount) > 0) {
                                discountPrice.setText("-￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), 1 - Double.valueOf(payDiscount)));
                                payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), Double.valueOf(payDiscount)));
                            } else {
                                discountPrice.setText("-￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), 1 - Double.valueOf(payDiscount)));
                                payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), Double.valueOf(payDiscount)));
                            }
                        }
                    } else {
                        // Other pay modes show a zero discount but still multiply the total by
                        // their own ratio.
                        discountPrice.setText("-￥0.00");
                        if (!TextUtils.isEmpty(payDiscount)) {
                            if (Double.valueOf(couponCount) > 0) {
                                payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), Double.valueOf(payDiscount)));
                            } else {
                                payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), Double.valueOf(payDiscount)));
                            }
                        }
                    }
                    payTypeDialog.dismiss();
                });

                payTypeDialog.show();
                break;
            }
            //提交订单
            case R.id.commit_order:
                // Checks run in this order: address, pay mode, then visit time. Invoice and coupon
                // are optional, and their empty IDs are submitted as they are.
                if (TextUtils.isEmpty(recId)) {
                    ToastUtils.showShort(this, "请选择地址");
                    return;
                }

                if (TextUtils.isEmpty(payModel) || TextUtils.isEmpty(payName)) {
                    ToastUtils.showShort(this, "请选择支付方式");
                    return;
                }

                // The time field is empty until the picker writes a value, so an unchosen time
                // blocks submission.
                if (TextUtils.isEmpty(careTime.getText())) {
                    ToastUtils.showShort(this, "请选择上门时间");
                    return;
                }
                mP.submitCareOrder(productIds, recId, payModel, careTime.getText().toString(), invoiceType,
                        ticketId, couponId, etExtra.getText().toString());

                break;
            //时间
            case R.id.care_time:
                // The picker shows month, day, hour and minute without year or seconds, and writes
                // the choice as "yyyy-MM-dd HH:mm". It is built again on every tap, and an outside
                // tap does not close it.
                TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        careTime.setText(format.format(date));
                    }
                }).setType(new boolean[]{false, true, true, true, true, false})
                        .setTitleText("请选择时间")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项的颜色
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .build();
                pvTime.show();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Type 1 carries an address, 2 an invoice record and 4 a coupon; type 3 and the default 0
        // change nothing.
        int type = intent.getIntExtra("type", 0);
        String recNameTxt;
        String recAddrTxt;
        String recTelTxt;
        String ticketNameTxt;
        if (type == 1) {
            recId = intent.getStringExtra("recId");
            recNameTxt = intent.getStringExtra("recName");
            recTelTxt = intent.getStringExtra("recTel");
            recAddrTxt = intent.getStringExtra("recAddr");
            recName.setText(recNameTxt);
            recTel.setText(recTelTxt);
            recAddr.setText(recAddrTxt);
            // Hides the empty-address hint once an address has been chosen here.
            addrEmpty.setVisibility(View.GONE);
        } else if (type == 2) {
            ticketId = intent.getStringExtra("ticketId");
            ticketNameTxt = intent.getStringExtra("ticketName");
            ticketType.setText(ticketNameTxt);
            // Same mapping as a row tapped in the invoice sheet.
            invoiceType = "普通发票".equals(ticketNameTxt) ? "02" : "03";
        } else if (type == 3) {

        } else if (type == 4) {
            // The coupon amount is kept as a string and parsed in each amount calculation, so the
            // returned "couponCount" must be numeric.
            couponId = intent.getStringExtra("couponId");
            couponCount = intent.getStringExtra("couponCount");
            String couponName = intent.getStringExtra("couponName");

            couponType.setText(couponName);
            couponPrice.setText(couponCount);

            // Repeats the pay-sheet calculation so the shown amounts take in the new coupon under
            // the current pay mode. With no pay mode chosen yet, payDiscount is empty, so only the
            // zero discount line is written.
            if ("02".equals(payModel)) {
                if (!TextUtils.isEmpty(payDiscount)) {
                    if (Double.valueOf(couponCount) > 0) {
                        discountPrice.setText("-￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), 1 - Double.valueOf(payDiscount)));
                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), Double.valueOf(payDiscount)));
                    } else {
                        discountPrice.setText("-￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), 1 - Double.valueOf(payDiscount)));
                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), Double.valueOf(payDiscount)));
                    }
                }
            } else {
                discountPrice.setText("-￥0.00");
                if (!TextUtils.isEmpty(payDiscount)) {
                    if (Double.valueOf(couponCount) > 0) {
                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), Double.valueOf(payDiscount)));
                    } else {
                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), Double.valueOf(payDiscount)));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open sheets are dismissed when the activity is destroyed so their windows do not outlive
        // it.
        if (ticketTypeDialog != null) {
            ticketTypeDialog.dismiss();
        }

        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

}
