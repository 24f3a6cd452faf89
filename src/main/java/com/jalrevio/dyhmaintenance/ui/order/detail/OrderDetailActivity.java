/*
 * Shows one order's details and, when the launching intent's payStatus is "01", lets the user
 * cancel the order with a typed reason. initData reads orderId and payStatus from the intent and
 * asks the OrderDetailP presenter for the order. The presenter later calls setData, which refills
 * the goods list given to the adapter and writes the order, receiver, price and time fields. The
 * cancel dialog is built once in initData and opened from btCancle. Its confirm button sends the
 * reason through the presenter, and the presenter's success callback, cancleSuccess, closes the
 * page.
 */
package com.jalrevio.dyhmaintenance.ui.order.detail;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.order.detail.bean.OrderDetailRes;
import com.jalrevio.dyhmaintenance.utils.SafeString;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailP> implements OrderDetailContract.V {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_status)
    TextView orderStatus;

    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_tel)
    TextView recTel;
    @BindView(R.id.rec_addr)
    TextView recAddr;
    @BindView(R.id.rl_choose_addr)
    RelativeLayout rlChooseAddr;

    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    @BindView(R.id.goods_total)
    TextView goodsTotal;
    @BindView(R.id.price_points)
    TextView pricePoints;
    @BindView(R.id.price_discount)
    TextView priceDiscount;
    @BindView(R.id.price_post)
    TextView pricePost;
    @BindView(R.id.price_orders)
    TextView priceOrders;

    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.order_extra)
    TextView orderExtra;
    @BindView(R.id.bt_cancle)
    Button btCancle;


    /**
     * Goods rows shown in rvGoods; this list is handed to the adapter in initView, and setData
     * refills it in place rather than replacing it.
     */
    List<OrderDetailRes.ProductsBean> products= new ArrayList<>();
    CommonRecyclerAdapter<OrderDetailRes.ProductsBean> adapter;
    /**
     * Both fields default to empty, but initData overwrites them with getStringExtra, which
     * returns null when the extra is absent.
     */
    String orderId="";
    String payStatus="";
    @Override
    public int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {

        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows one product: the image URL is AppConstant.IMG_ROOT_URL with productImage
        // appended, and name, price and quantity are set as text.
        adapter = new CommonRecyclerAdapter<OrderDetailRes.ProductsBean>(this,R.layout.item_order_goods,products) {
            @Override
            protected void convert(ViewHolder holder, OrderDetailRes.ProductsBean productsBean, int position) {
                holder.setImageURI(R.id.iv_preview,AppConstant.IMG_ROOT_URL+productsBean.productImage);
                holder.setText(R.id.pre_name,productsBean.productName);
                holder.setText(R.id.pre_price,productsBean.productPrice);
                holder.setText(R.id.pre_count,productsBean.buyNum);
            }
        };
        rvGoods.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Kept in the field because the cancel confirm handler reuses it when it sends the
        // request.
        orderId = getIntent().getStringExtra("orderId");
        // The request is asynchronous; the page stays unfilled until the presenter calls setData
        // with the response.
        mP.getGoodsOrdersDetail(orderId);
        payStatus = getIntent().getStringExtra("payStatus");
        if("01".equals(payStatus)){
            //仅 payStatus 为 01 时可取消订单
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancle_order, null);
            // Built once per page, so the EditText keeps any typed reason between openings of the
            // dialog.
            cancleDialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();

            EditText etReason = dialogView.findViewById(R.id.et_reason);
            Button cancle = dialogView.findViewById(R.id.bt_cancle);
            cancle.setOnClickListener(v -> cancleDialog.dismiss());

            Button sure = dialogView.findViewById(R.id.bt_sure);
            sure.setOnClickListener(v -> {
                // An empty reason shows a toast instead of sending the request; in both branches
                // the dialog then closes.
                if(!TextUtils.isEmpty(etReason.getText())){
                    mP.cancleOrder(orderId,etReason.getText().toString());
                }else{
                    ToastUtils.showShort(this,"请输入取消原因");
                }
                cancleDialog.dismiss();
            });

            btCancle.setVisibility(View.VISIBLE);
            btCancle.setOnClickListener((view)->{
                // Prevents a second show if the button is tapped while the dialog is already open.
                if(!cancleDialog.isShowing()){
                    cancleDialog.show();

                    // Size is recomputed from the display each time the dialog opens: on a 1080 by
                    // 1920 display the width is (int)(1080*0.72)=777 and the height is
                    // (int)(1920*0.35)=672 pixels.
                    Window dialogWindow = cancleDialog.getWindow();
                    WindowManager m = dialogWindow.getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参值
                    p.width = (int) (d.getWidth() * 0.72);
                    p.height = (int) (d.getHeight() * 0.35);
                    dialogWindow.setAttributes(p);
                }
            });
        }else{
            // Any other payStatus, including a missing one, hides the button and leaves
            // cancleDialog null.
            btCancle.setVisibility(View.GONE);
        }

    }

    @Override
    public void setP() {
        // The presenter keeps this activity as its view for callbacks.
        mP = new OrderDetailP(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(OrderDetailRes orderDetailRes) {
        // Cleared first so that a repeated response does not append duplicate rows.
        products.clear();
        if(orderDetailRes.products != null && orderDetailRes.products.size() > 0){
            products.addAll(orderDetailRes.products);
            adapter.notifyDataSetChanged();
        }


        orderNo.setText("订单号："+orderDetailRes.orderCode);
        // Codes 02 through 07 each set a fixed label; any other value leaves orderStatus with the
        // text it already has.
        switch(orderDetailRes.orderStatus){
            case "02":
                orderStatus.setText("待服务");
                break;
            case "03":
                orderStatus.setText("服务中");
                break;
            case "04":
                orderStatus.setText("待发货");
                break;
            case "05":
                orderStatus.setText("已发货");
                break;
            case "06":
                orderStatus.setText("已取消");
                break;
            case "07":
                orderStatus.setText("已完成");
                break;
        }

        recName.setText(orderDetailRes.address.receiverName);
        recTel.setText(orderDetailRes.address.receiverPhone);
        recAddr.setText(orderDetailRes.address.address);

        // Amounts are shown as received, prefixed with the yuan sign, with no formatting here.
        goodsTotal.setText("￥"+orderDetailRes.productMoney);
        pricePoints.setText("￥"+orderDetailRes.couponMoney);
        priceDiscount.setText("￥"+orderDetailRes.discountMoney);
        pricePost.setText("￥"+orderDetailRes.deliveryFeeMoney);
        priceOrders.setText("￥"+orderDetailRes.realPayMoney);

        orderTime.setText("下单时间："+ SafeString.getString(orderDetailRes.orderTime));
        payType.setText("付款方式："+SafeString.getString(orderDetailRes.payType));
        payTime.setText("付款时间："+SafeString.getString(orderDetailRes.payTime));
        orderExtra.setText("备注："+SafeString.getString(orderDetailRes.intro));
    }

    /**
     * Stays null unless payStatus was "01", hence the null check in onDestroy.
     */
    AlertDialog cancleDialog;

    @Override
    public void cancleSuccess() {
        ToastUtils.showShort(this,"订单取消成功");
        // A successful cancel ends the page; nothing on this screen is refreshed first.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if(cancleDialog != null) cancleDialog.dismiss();
    }
}
