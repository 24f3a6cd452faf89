/*
 * Drives the order-confirmation screen: initData asks the CommitOrderP presenter for the cart
 * preview and the linked booking orders, onResume refetches the invoice list, and the presenter
 * sends results back through setData, setTicketData and setRelaOrderData. Taps on the form open
 * pickers, bottom sheets or other screens, and choices made on other screens come back through
 * onNewIntent, keyed by an int type extra. Pay mode, invoice type, invoice, coupon, booking order
 * and address are held in String fields that keep their defaults until a choice is made, and
 * submitOrder reads them all together. The payable amount is recomputed from realPayMoney, the
 * coupon amount and bookingMoneyScale when the pay mode is confirmed or a coupon arrives, and
 * submitSuccess routes on the submitted mode.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.address.AddressActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.RelaOrderRes;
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

import java.util.ArrayList;
import java.util.List;

/**
 * initData, onResume, the click handler and submit all call mP, which setP assigns to a
 * CommitOrderP bound to this view.
 */
public class CommitOrderActivity extends BaseActivity<CommitOrderP> implements CommitOrderContract.V {
    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_tel)
    TextView recTel;
    @BindView(R.id.rec_addr)
    TextView recAddr;
    @BindView(R.id.addr_empty)
    TextView addrEmpty;
    @BindView(R.id.goods_count)
    TextView goodsCount;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.discount_price)
    TextView discountPrice;
    @BindView(R.id.post_price)
    TextView postPrice;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.commit_order)
    TextView commitOrder;
    @BindView(R.id.rv_preview)
    RecyclerView rvPreview;
    @BindView(R.id.rl_choose_addr)
    RelativeLayout rlChooseAddr;
    @BindView(R.id.subscribe_no)
    TextView subscribeNo;
    @BindView(R.id.ticket_type)
    TextView ticketType;
    @BindView(R.id.ll_preview)
    LinearLayout llPreview;
    @BindView(R.id.et_extra)
    EditText etExtra;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.coupon_type)
    TextView couponType;
    /**
     * Read from the launching intent and passed unchanged to the presenter, the coupon screen and
     * submitOrder.
     */
    String cartItemIds = "";
    /**
     * Empty until an address arrives from setData or onNewIntent type 1; the commit tap is refused
     * while it is empty.
     */
    String recId = "";
    /**
     * Pay-mode code that is sent with the order and that submitSuccess routes on: "02" is full
     * payment, "01" is a deposit and "03" goes straight to the success page. It starts as "02",
     * and payName holds the matching label.
     */
    String payModel = "02";
    String payName = "付全款";
    /**
     * Stays empty unless a booking number is picked in the subscribe_no picker.
     */
    String relaOrderId = "";
    /**
     * Invoice code: "01" for no invoice, "02" when the picked invoice's type name matches the
     * ordinary one, and "03" otherwise. The invoice sheet's confirm button maps the code back to a
     * label.
     */
    String invoiceType = "01";
    /**
     * Set by a row tap in the invoice sheet or by onNewIntent type 2.
     */
    String ticketId = "";
    /**
     * Set only by onNewIntent type 4.
     */
    String couponId = "";
    List<String> preViewData = new ArrayList<>();
    /**
     * relaOrderData holds the order codes shown in the picker, and relaOrders holds the beans at
     * the same indices, so the picked index also finds the orderId.
     */
    List<String> relaOrderData = new ArrayList<>();
    List<RelaOrderRes.OrdersBean> relaOrders = new ArrayList<>();
    /**
     * Refilled on every onResume through setTicketData; the invoice sheet's adapter is built over
     * this same list.
     */
    List<TicketListRes.InvoicesBean> ticketData = new ArrayList<>();
    /**
     * Coupon amount as text, parsed with Double.valueOf in every amount sum; "0" means there is no
     * coupon, so nothing is subtracted.
     */
    String couponCount = "0";
    CommonRecyclerAdapter<String> preAdapter;
    /**
     * Each sheet is built on its first tap and then reused; its list, listeners and buttons are
     * bound again on every open.
     */
    BottomSheetDialog ticketTypeDialog;
    BottomSheetDialog payTypeDialog;
    View ticketTypeView;
    View payTypeView;
    /**
     * Latest server response. It is null until setData runs, and while it is null the preview,
     * pay-type and invoice taps do nothing.
     */
    CommitOrderRes mModel;
    /**
     * Kept from setData for the cashier amount: realMoney less the coupon, times realDiscount
     * (bookingMoneyScale) for a deposit.
     */
    String realMoney;
    /**
     * When this is empty, the pay-type confirm and the coupon handler leave the amount text
     * unchanged for any mode other than "02".
     */
    String realDiscount;

    @Override
    public int getContentLayout() {
        return R.layout.activity_commit_order;
    }

    @Override
    public void initView() {
        // Horizontal strip of product thumbnails. The adapter holds preViewData itself, so setData
        // refills that list in place and then notifies.
        rvPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        preAdapter = new CommonRecyclerAdapter<String>(this, R.layout.item_preview, preViewData) {
            @Override
            protected void convert(ViewHolder holder, String preViewModel, int position) {
                // Each image path is appended to AppConstant.IMG_ROOT_URL.
                holder.setImageURI(R.id.iv_preview, AppConstant.IMG_ROOT_URL + preViewModel);
            }
        };
        rvPreview.setAdapter(preAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an invoice added in TicketEditActivity is in
        // ticketData the next time the invoice sheet opens.
        mP.getTicketList("1");

    }

    @Override
    public void initData() {
        // Empties the shared static preview list before this screen loads its own data.
        AppConstant.tmpPreData.clear();
        cartItemIds = getIntent().getStringExtra("cartItemIds");
        // Both requests start together, and their results arrive separately in setData and
        // setRelaOrderData.
        mP.getCommitOrderData(cartItemIds);
        mP.getRelaOrderData();
    }

    @Override
    public void setP() {
        mP = new CommitOrderP(this);
    }

    @Override
    public void setData(CommitOrderRes commitOrderRes) {
        mModel = commitOrderRes;
        // With no address in the response, the labels stay blank and recId stays empty, which
        // blocks the commit until an address is chosen.
        if (commitOrderRes.address != null) {
            recId = commitOrderRes.address.addressId;
            recName.setText(commitOrderRes.address.receiverName);
            recTel.setText(commitOrderRes.address.receiverPhoner);
            recAddr.setText(commitOrderRes.address.address);
        }
        int count = commitOrderRes.products.size();
        // Three products give "共3件".
        goodsCount.setText(String.format("共%d件", count));
        preViewData.clear();
        for (CommitOrderRes.ProductsBean product : commitOrderRes.products) {
            preViewData.add(product.productImage);
        }
        preAdapter.notifyDataSetChanged();
        // Only the first invoice type's name is shown; invoiceType itself keeps its "01" default.
        if (commitOrderRes.invoiceTypes != null && commitOrderRes.invoiceTypes.size() > 0) {
            ticketType.setText(commitOrderRes.invoiceTypes.get(0).typeName);
        }
        // Resets the coupon label, while couponId and couponCount keep their current values.
        couponType.setText("请选择使用优惠券");
        // Each money label is set only when its value is non-empty; otherwise it keeps its layout
        // text.
        if (!TextUtils.isEmpty(commitOrderRes.productMoney)) {
            productPrice.setText("￥" + commitOrderRes.productMoney);
        }
        if (!TextUtils.isEmpty(commitOrderRes.couponMoney)) {
            couponPrice.setText("￥" + commitOrderRes.couponMoney);
        }
        if (!TextUtils.isEmpty(commitOrderRes.discountMoney)) {
            discountPrice.setText("￥" + commitOrderRes.discountMoney);
        }
        if (!TextUtils.isEmpty(commitOrderRes.deliveryFeeMoney)) {
            postPrice.setText("￥" + commitOrderRes.deliveryFeeMoney);
        }
        if (!TextUtils.isEmpty(commitOrderRes.realPayMoney)) {
            payMoney.setText("应付款：￥" + commitOrderRes.realPayMoney);
        }
        // Stored even when empty; the amount sums later parse realMoney and mModel.realPayMoney
        // with Double.valueOf.
        realMoney = commitOrderRes.realPayMoney;
        realDiscount = commitOrderRes.bookingMoneyScale;
    }

    /**
     * Routes on the payModel that was submitted. "03" opens the success page with isPay 0. "02"
     * opens the cashier with realMoney less the coupon. "01" opens the cashier with the deposit.
     */
    @Override
    public void submitSuccess(SubmitOrderRes submitOrderRes, String payModel) {
        ToastUtils.showShort(this, "订单提交成功");
        if ("03".equals(payModel)) {
            Intent intent = new Intent(this, CommitSuccessActivity.class);
            intent.putExtra("order", submitOrderRes.orderCode);
            intent.putExtra("orderId", submitOrderRes.orderId);
            intent.putExtra("isPay", 0);
            startActivity(intent);
        } else if ("02".equals(payModel)) {
//支付全款
            Intent intent = new Intent(this, CashierActivity.class);
            // Example: realMoney "150" and couponCount "20" give 130, which FormatUtil.formatMoney
            // formats.
            intent.putExtra("orderMoney", FormatUtil.formatMoney(Double.valueOf(realMoney) - Double.valueOf(couponCount)));
            intent.putExtra("orderId", submitOrderRes.orderId);
            intent.putExtra("scene", "01");
            startActivity(intent);
        } else if ("01".equals(payModel)) {
//支付定金
            Intent intent = new Intent(this, CashierActivity.class);
            // Deposit example: realMoney "200", coupon "20" and realDiscount "0.3" give 54.
            intent.putExtra("orderMoney", BigdecimalUtil.multiply(Double.valueOf(realMoney) - Double.valueOf(couponCount), Double.valueOf(realDiscount)));
            intent.putExtra("orderId", submitOrderRes.orderId);
            intent.putExtra("scene", "01");
            startActivity(intent);
        }
        // Closes this screen after any branch, and also when payModel matches none of the three
        // codes.
        finish();
    }

    @Override
    public void setTicketData(TicketListRes ticketListRes) {
        // Replaces the contents in place so that an invoice adapter built over this same list sees
        // the new rows.
        ticketData.clear();
        if (ticketListRes.invoices != null) {
            ticketData.addAll(ticketListRes.invoices);
        }
    }

    @Override
    public void setRelaOrderData(RelaOrderRes relaOrderRes) {
        // Both lists are cleared together and refilled in the same order, which keeps their
        // indices aligned for the picker.
        relaOrderData.clear();
        relaOrders.clear();
        if (relaOrderRes.orders != null && relaOrderRes.orders.size() > 0) {
            relaOrders.addAll(relaOrderRes.orders);
            for (RelaOrderRes.OrdersBean order : relaOrderRes.orders) {
                relaOrderData.add(order.orderCode);
            }
        }
    }

    /**
     * One dispatcher for every bound click; iv_back has no field but is routed here too.
     */
    @OnClick({R.id.commit_order, R.id.coupon_type, R.id.iv_back, R.id.ll_preview, R.id.rv_preview, R.id.pay_type, R.id.rl_choose_addr, R.id.subscribe_no, R.id.ticket_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupon_type:
                Intent couponIntent = new Intent(this, CouponActivity.class);
                // The coupon picked on that screen comes back as onNewIntent type 4.
                couponIntent.putExtra("from", 1);
                couponIntent.putExtra("cartItemIds", cartItemIds);
                ActivityUtils.startActivity(this, couponIntent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_preview:
            case R.id.rv_preview:
                if (mModel != null) {
                    // Hands the products to PreviewListActivity through the shared static field,
                    // which onDestroy clears.
                    AppConstant.tmpPreData = mModel.products;
                    ActivityUtils.startActivity(this, new Intent(this, PreviewListActivity.class));
                }
                break;
            case R.id.pay_type:
                if (mModel != null && mModel.payModels != null) {
                    // Because the dialog is built only once, its listeners are set once: they
                    // expand the sheet fully on show and collapse it on dismiss.
                    if (payTypeDialog == null) {
                        //初始化View
                        payTypeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_type, null);
                        payTypeDialog = new BottomSheetDialog(getContext());
                        payTypeDialog.setContentView(payTypeView);
                        // The parent of the content view is the sheet container that carries the
                        // BottomSheetBehavior, so it can only be read after setContentView.
                        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) payTypeView.getParent());

                        payTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        });
                        payTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        });
                    }
                    RecyclerView rvPayType = payTypeView.findViewById(R.id.rv_pay_type);
                    rvPayType.setLayoutManager(new LinearLayoutManager(this));
                    //设置适配器
                    CommonRecyclerAdapter<CommitOrderRes.PayTypesBean> adapter = new CommonRecyclerAdapter<CommitOrderRes.PayTypesBean>(this, R.layout.item_pay_type_select, mModel.payModels) {
                        @Override
                        protected void convert(ViewHolder holder, CommitOrderRes.PayTypesBean mitem, int position) {
                            holder.setText(R.id.tv_type, mitem.typeName);
                            holder.setImageResource(R.id.iv_check, mitem.isSelected ? R.drawable.address_selected : R.drawable.address_unselect);
                        }
                    };
                    adapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
                        // Marks only the tapped row as selected. On every pass payModel and
                        // payName take the tapped row's values, so they end up as that row's id
                        // and name. The visible label and amount change only when the confirm
                        // button is pressed.
                        for (int i = 0; i < mModel.payModels.size(); i++) {
                            mModel.payModels.get(i).isSelected = i == position;
                            payModel = mModel.payModels.get(position).typeId;
                            payName = mModel.payModels.get(position).typeName;
                        }
                        adapter.notifyDataSetChanged();
                    });
                    rvPayType.setAdapter(adapter);

                    Button btSure = payTypeView.findViewById(R.id.bt_sure);
                    btSure.setOnClickListener(v -> {
                        // Confirm writes the label and recomputes the payable amount from
                        // mModel.realPayMoney and couponCount for the chosen mode.
                        if (!TextUtils.isEmpty(payModel) && !TextUtils.isEmpty(payName)) {
                            payType.setText(payName);
                            if ("02".equals(payModel)) {
                                //支付全款
                                if (Double.valueOf(couponCount) > 0) {
                                    payMoney.setText("应付款：￥" + FormatUtil.formatMoney(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount)));
                                } else {
                                    payMoney.setText("应付款：￥" + FormatUtil.formatMoney(Double.valueOf(mModel.realPayMoney)));
                                }
                            } else {
                                // Every mode other than "02" shows the deposit. For example,
                                // realPayMoney "100" with no coupon and realDiscount "0.5" gives
                                // 50.
                                if (!TextUtils.isEmpty(realDiscount)) {
                                    if (Double.valueOf(couponCount)>0){
                                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), Double.valueOf(realDiscount)));
                                    }else {
                                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), Double.valueOf(realDiscount)));
                                    }

                                }
                            }
                            payTypeDialog.dismiss();
                        } else {
                            ToastUtils.showShort(this, "请选择支付方式");
                        }
                    });
                    payTypeDialog.show();
                }
                break;
            case R.id.rl_choose_addr:
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("from", 2);
                ActivityUtils.startActivity(this, intent);
                break;
            case R.id.subscribe_no:
                // With no linked orders, the tap does nothing.
                if (relaOrderData.size() > 0) {
                    // Single-column picker over the order codes; the picked index reads the label
                    // from relaOrderData and the orderId from relaOrders.
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            subscribeNo.setText(relaOrderData.get(options1));
                            relaOrderId = relaOrders.get(options1).orderId;
                        }
                    })
                            .setTitleText("预约单号")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                    pvOptions.setPicker(relaOrderData);
                    pvOptions.show();
                }
                break;
            case R.id.ticket_type:
                if (mModel != null && mModel.invoiceTypes != null) {
                    if (ticketTypeDialog == null) {
                        //初始化View
                        ticketTypeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ticket_type, null);
                        ticketTypeDialog = new BottomSheetDialog(getContext());
                        ticketTypeDialog.setContentView(ticketTypeView);
                        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) ticketTypeView.getParent());

                        ticketTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        });
                        ticketTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        });
                    }
                    // The views are looked up on every open because the sheet view is reused.
                    TextView noTickets = ticketTypeView.findViewById(R.id.no_tickets);
                    TextView chooseTickets = ticketTypeView.findViewById(R.id.choose_tickets);
                    RecyclerView rvTickets = ticketTypeView.findViewById(R.id.rv_tickets);
                    LinearLayout llTicket = ticketTypeView.findViewById(R.id.ll_add_ticket);
                    Button gotoTicket = ticketTypeView.findViewById(R.id.goto_ticket);
                    Button btSure = ticketTypeView.findViewById(R.id.bt_sure);
                    // Choosing no invoice resets invoiceType to "01" and hides the list. Choosing
                    // invoices only shows the list, and invoiceType changes only when a row is
                    // tapped.
                    noTickets.setOnClickListener(v -> {
                        noTickets.setTextColor(Color.parseColor("#43A2FE"));
                        noTickets.setBackgroundResource(R.drawable.shape_rect_primary);
                        chooseTickets.setTextColor(Color.parseColor("#202020"));
                        chooseTickets.setBackgroundResource(R.drawable.shape_rect_gray);
                        rvTickets.setVisibility(View.GONE);
                        llTicket.setVisibility(View.GONE);
                        invoiceType = "01";
                    });
                    chooseTickets.setOnClickListener(v -> {
                        chooseTickets.setTextColor(Color.parseColor("#43A2FE"));
                        chooseTickets.setBackgroundResource(R.drawable.shape_rect_primary);
                        noTickets.setTextColor(Color.parseColor("#202020"));
                        noTickets.setBackgroundResource(R.drawable.shape_rect_gray);
                        rvTickets.setVisibility(View.VISIBLE);
                        llTicket.setVisibility(View.VISIBLE);
                    });
                    // With no saved invoices, the list gets no adapter and only the add-invoice
                    // area is useful.
                    if (ticketData.size() > 0) {
                        rvTickets.setLayoutManager(new LinearLayoutManager(this));
                        TicketListAdapter ticketAdapter = new TicketListAdapter(this, ticketData);
                        ticketAdapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
                            // The row's type name decides the code: the ordinary-invoice name
                            // gives "02" and any other name gives "03". In both cases ticketId
                            // takes the row's invoiceId.
                            if ("普通发票".equals(ticketData.get(position).invoiceTypeName)) {
                                invoiceType = "02";
                                ticketId = ticketData.get(position).invoiceId;
                            } else {
                                invoiceType = "03";
                                ticketId = ticketData.get(position).invoiceId;
                            }
                            for (int i = 0; i < ticketData.size(); i++) {
                                ticketData.get(i).isSelected = i == position;
                            }
                            ticketAdapter.notifyDataSetChanged();
                        });
                        ticketAdapter.setSelectMode(true);
                        rvTickets.setAdapter(ticketAdapter);

                    }
                    // The sheet closes as the editor opens, and the new invoice arrives through
                    // the onResume refresh.
                    gotoTicket.setOnClickListener(v -> {
                        startActivity(new Intent(this, TicketEditActivity.class));
                        ticketTypeDialog.dismiss();
                    });
                    btSure.setOnClickListener(v -> {
                        if (TextUtils.isEmpty(invoiceType)) {
                            ToastUtils.showShort(this, "请选择开票方式");
                        } else {
                            // An unknown code leaves the label unchanged, but the sheet still
                            // closes.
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
                        }
                    });
                    ticketTypeDialog.show();
                }
                break;
            case R.id.commit_order:
                // The address is the only value checked; all others are sent as they are, defaults
                // included.
                if (TextUtils.isEmpty(recId)) {
                    ToastUtils.showShort(this, "请选择地址");
                } else {

                    mP.submitOrder(cartItemIds, recId, payModel, relaOrderId, invoiceType, ticketId, couponId, etExtra.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 0 when the extra is missing, which matches no branch.
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            //选择的收货地址
            recId = intent.getStringExtra("recId");
            String recNameTxt = intent.getStringExtra("recName");
            String recTelTxt = intent.getStringExtra("recTel");
            String recAddrTxt = intent.getStringExtra("recAddr");
            recName.setText(recNameTxt);
            recTel.setText(recTelTxt);
            recAddr.setText(recAddrTxt);
            // Hides the empty-address prompt now that an address is filled in.
            addrEmpty.setVisibility(View.GONE);
        } else if (type == 2) {
            ticketId = intent.getStringExtra("ticketId");
            String ticketNameTxt = intent.getStringExtra("ticketName");
            ticketType.setText(ticketNameTxt);
            // Same mapping as a row tapped in the invoice sheet.
            invoiceType = "普通发票".equals(ticketNameTxt) ? "02" : "03";
        } else if (type == 3) {

        } else if (type == 4) {
            //使用优惠券
            couponId = intent.getStringExtra("couponId");
            // The amount is recomputed with the same sums as the pay-type confirm, using the pay
            // mode that is current.
            couponCount = intent.getStringExtra("couponCount");
            String couponName = intent.getStringExtra("couponName");
            couponType.setText(couponName);
            couponPrice.setText(couponCount);
            if ("02".equals(payModel)) {
                //支付全款
                if (Double.valueOf(couponCount) > 0) {
                    payMoney.setText("应付款：￥" + FormatUtil.formatMoney(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount)));
                } else {
                    payMoney.setText("应付款：￥" + FormatUtil.formatMoney(Double.valueOf(mModel.realPayMoney)));
                }
            } else {
                if (!TextUtils.isEmpty(realDiscount)) {
                    // Example: realPayMoney "100", couponCount "10" and realDiscount "0.5" give
                    // (100 - 10) × 0.5 = 45.
                    if (Double.valueOf(couponCount)>0){
                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney) - Double.valueOf(couponCount), Double.valueOf(realDiscount)));
                    }else {
                        payMoney.setText("应付款：￥" + BigdecimalUtil.multiply(Double.valueOf(mModel.realPayMoney), Double.valueOf(realDiscount)));
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared preview list and dismisses any sheet that was built, so no dialog is
        // left attached after the activity is gone.
        AppConstant.tmpPreData.clear();
        if (ticketTypeDialog != null) {
            ticketTypeDialog.dismiss();
        }
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }
}
