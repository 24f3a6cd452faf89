/*
 * Binds a list of orders into a RecyclerView, using one of two row layouts chosen by
 * getItemViewType from each order's orderType. On each bind, the OrdersBean at that position fills
 * the row's views. Its orderStatus and appriaseStatus codes pick a status label, and its payStatus
 * decides what the pay button and pay info show. Click listeners are attached that start the
 * comment, cashier or detail screen, passing the order id as an Intent extra. Product-style rows
 * also build a horizontal preview list of product images. The order list is shared by reference
 * with the caller, and every bind and count reads it as it is at that moment.
 */
package com.jalrevio.dyhmaintenance.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.care.order.ServiceCareOrderActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.comment.CommentActivity;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.AppointDetailActivity;
import com.jalrevio.dyhmaintenance.ui.order.bean.OrderRes;
import com.jalrevio.dyhmaintenance.ui.order.detail.OrderDetailActivity;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as the caller's own list rather than a copy, so changes made by the caller appear on
     * the next bind or count; the caller must notify the adapter after changing it.
     */
    private List<OrderRes.OrdersBean> data;
    /**
     * Null until setOnRecyclerViewItemClickListener is called, and read only when a view holder is
     * created.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only holders created after this call receive the listener, because it is attached in
     * onCreateViewHolder; set it before the list first lays out its rows.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public OrderAdapter(Context context, List<OrderRes.OrdersBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 comes from orderType "1" and gets the service layout; view types 1 and 2
        // share the normal layout and differ only in how they are bound.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_service, parent, false);
        } else
            view = LayoutInflater.from(context).inflate(R.layout.item_order_normal, parent, false);
        ViewHolder holder = new ViewHolder(context, view);
        if (onRecyclerViewItemClickListener != null) {
            // getLayoutPosition is read when the click happens, not when the holder is created, so
            // the reported position follows the holder as it is reused for other rows.
            holder.itemView.setOnClickListener(v -> onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Service-order branch. Child views are looked up by id on every bind, because the holder
        // keeps no references to them.
        if (getItemViewType(position) == 0) {
            TextView orderNo = holder.itemView.findViewById(R.id.order_no);
            TextView serviceTime = holder.itemView.findViewById(R.id.service_time);
            TextView serviceAddr = holder.itemView.findViewById(R.id.service_addr);
            TextView orderTime = holder.itemView.findViewById(R.id.order_time);
            TextView serviceStatus = holder.itemView.findViewById(R.id.service_status);
            TextView payStatus = holder.itemView.findViewById(R.id.pay_status);
            TextView payReject = holder.itemView.findViewById(R.id.pay_reject);
            TextView payInfo = holder.itemView.findViewById(R.id.pay_info);
            TextView servicePrice = holder.itemView.findViewById(R.id.service_price);
            orderNo.setText(data.get(position).orderCode);
            serviceTime.setText("上门时间：" + data.get(position).serviceTime);
            serviceAddr.setText(data.get(position).serviceAddress);
            orderTime.setText("下单时间：" + data.get(position).orderTime);
            // Only the "待评价" cases below set a listener, so a recycled view drops a previous
            // row's comment link.
            serviceStatus.setOnClickListener(null);
            // A switch on a String throws on null, so orderStatus must be non-null. Example: "07"
            // with appriaseStatus "01" shows "待评价" with a comment link, and "07" with any other
            // appriaseStatus shows "已完成".
            switch (data.get(position).orderStatus) {
                case "02":
                    serviceStatus.setText("待服务");
                    break;
                case "03":
                    serviceStatus.setText("服务中");
                    break;
                case "04":
                    serviceStatus.setText("待发货");
                    break;
                case "05":
                    serviceStatus.setText("已发货");
                    break;
                case "06":
                    serviceStatus.setText("已取消");
                    break;
                case "07":
                    if ("01".equals(data.get(position).appriaseStatus)) {
                        serviceStatus.setText("待评价");
                        serviceStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("orderId", data.get(position).orderId);
                            // Service rows always open the comment screen with orderType 1, the
                            // same value that view type 2 sends in the product branch.
                            intent.putExtra("orderType", 1);
                            context.startActivity(intent);
                        });
                    } else {
                        serviceStatus.setText("已完成");
                        serviceStatus.setOnClickListener(null);
                    }
                    break;
                default:
                    // Statuses not listed above fall back to the review state. Any other
                    // appriaseStatus leaves the label as it was.
                    if ("01".equals(data.get(position).appriaseStatus)) {
                        serviceStatus.setText("待评价");
                        serviceStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("orderId", data.get(position).orderId);
                            intent.putExtra("orderType", 1);
                            context.startActivity(intent);
                        });
                    } else if ("02".equals(data.get(position).appriaseStatus)) {
                        serviceStatus.setText("已评价");
                        serviceStatus.setOnClickListener(null);
                    }
                    break;
            }
            // An empty or null payStatus skips this switch entirely, and a code outside "01" to
            // "04" matches no case, so in both situations payInfo is left untouched.
            if (!TextUtils.isEmpty(data.get(position).payStatus)) {
                switch (data.get(position).payStatus) {
                    case "01":
                        payStatus.setVisibility(View.VISIBLE);
                        payInfo.setVisibility(View.GONE);
                        payStatus.setText("去支付");
                        payStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CashierActivity.class);
                            // A full payment passes realPayMoney, while the balance case "03"
                            // passes notpayMoney instead; both go under the same "orderMoney" key
                            // with scene "01".
                            intent.putExtra("orderMoney", data.get(position).realPayMoney);
                            intent.putExtra("orderId", data.get(position).orderId);
                            intent.putExtra("scene", "01");
                            context.startActivity(intent);
                        });
                        break;
                    case "02":
                        payStatus.setVisibility(View.GONE);
                        payInfo.setVisibility(View.VISIBLE);
                        payInfo.setText("已支付");
                        payInfo.setTextColor(Color.parseColor("#49B94B"));
                        payStatus.setOnClickListener(null);
                        break;
                    case "03":
                        payStatus.setVisibility(View.VISIBLE);
                        payInfo.setVisibility(View.VISIBLE);
                        payStatus.setText("支付尾款");
                        payInfo.setText("部分付款（" + data.get(position).notpayMoney + "）");
                        payInfo.setTextColor(Color.parseColor("#FF0000"));
                        payStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CashierActivity.class);
                            intent.putExtra("orderMoney", data.get(position).notpayMoney);
                            intent.putExtra("orderId", data.get(position).orderId);
                            intent.putExtra("scene", "01");
                            context.startActivity(intent);
                        });
                        break;
                    case "04":
                        payStatus.setVisibility(View.GONE);
                        payInfo.setVisibility(View.VISIBLE);
                        payInfo.setText("付款确认中");
                        payInfo.setTextColor(Color.parseColor("#FEA242"));
                        payStatus.setOnClickListener(null);
                        break;
                }
            }
            // Applied after the switch and takes precedence over it: the pay button shows only for
            // payStatus "01" or "03", whose cases set its text and listener, and never for
            // cancelled orders ("06").
            payStatus.setVisibility(("06".equals(data.get(position).orderStatus) || !("01".equals(data.get(position).payStatus)
                    || "03".equals(data.get(position).payStatus))) ? View.GONE : View.VISIBLE);
            // The rejection reason row is shown only when payRejectReason is non-empty, and it is
            // hidden again when a recycled view binds an order without one.
            if (TextUtils.isEmpty(data.get(position).payRejectReason)) {
                payReject.setVisibility(View.GONE);
            } else {
                payReject.setVisibility(View.VISIBLE);
                payReject.setText(data.get(position).payRejectReason);
            }
            // realPayMoney is shown as received after the currency sign, with no number
            // formatting.
            servicePrice.setText("￥" + data.get(position).realPayMoney);

            // Tapping the row opens AppointDetailActivity. payStatus is left out of the Intent for
            // cancelled ("06") orders, so the detail screen receives no payStatus extra for them.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, AppointDetailActivity.class);
                intent.putExtra("orderId", data.get(position).orderId);
                if (!"06".equals(data.get(position).orderStatus))
                    intent.putExtra("payStatus", data.get(position).payStatus);
                context.startActivity(intent);
            });
        } else {
            // Product-style branch, used for view types 1 and 2. The hint label is the only
            // visible difference between the two types; their click targets also differ.
            TextView hintOrderType = holder.itemView.findViewById(R.id.hint_order_type);
            if (getItemViewType(position) == 1) {
                hintOrderType.setText("商品订单");
            } else if (getItemViewType(position) == 2) {
                hintOrderType.setText("维保订单");
            }
            TextView orderNo = holder.itemView.findViewById(R.id.order_no);
            TextView tvNumber = holder.itemView.findViewById(R.id.tv_number);
            RecyclerView rvPreview = holder.itemView.findViewById(R.id.rv_preview);
            TextView serviceStatus = holder.itemView.findViewById(R.id.service_status);
            TextView payStatus = holder.itemView.findViewById(R.id.pay_status);
            TextView payReject = holder.itemView.findViewById(R.id.pay_reject);
            TextView payInfo = holder.itemView.findViewById(R.id.pay_info);
            TextView orderTime = holder.itemView.findViewById(R.id.order_time);
            TextView servicePrice = holder.itemView.findViewById(R.id.service_price);
            TextView postPrice = holder.itemView.findViewById(R.id.post_price);
            orderNo.setText(data.get(position).orderCode);
            // A null or empty products list shows "共0件" and builds no preview adapter. Example:
            // three products give "共3件".
            if (data.get(position).products != null && data.get(position).products.size() > 0) {
                tvNumber.setText(String.format("共%d件", data.get(position).products.size()));
                // A new horizontal layout manager and a new adapter are created on every bind, so
                // the preview is built from this row's products list.
                rvPreview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                CommonRecyclerAdapter<OrderRes.OrdersBean.ProductsBean> adapter =
                        new CommonRecyclerAdapter<OrderRes.OrdersBean.ProductsBean>(context, R.layout.item_preview, data.get(position).products) {
                            @Override
                            protected void convert(CommonRecyclerAdapter.ViewHolder holder, OrderRes.OrdersBean.ProductsBean productsBean, int position) {
                                // Each image URI is AppConstant.IMG_ROOT_URL followed directly by
                                // productImage, with no separator added between them.
                                holder.setImageURI(R.id.iv_preview, AppConstant.IMG_ROOT_URL + productsBean.productImage);
                            }
                        };
                rvPreview.setAdapter(adapter);
            } else {
                tvNumber.setText("共0件");
            }

            // Cleared before the switch for the same reason as in the service branch.
            serviceStatus.setOnClickListener(null);
            switch (data.get(position).orderStatus) {
                case "02":
                    serviceStatus.setText("待服务");
                    break;
                case "03":
                    serviceStatus.setText("服务中");
                    break;
                case "04":
                    serviceStatus.setText("待发货");
                    break;
                case "05":
                    serviceStatus.setText("已发货");
                    break;
                case "06":
                    serviceStatus.setText("已取消");
                    break;
                case "07":
                    if ("01".equals(data.get(position).appriaseStatus)) {
                        serviceStatus.setText("待评价");
                        serviceStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("orderId", data.get(position).orderId);
                            // View type 1 (orderType other than "1" or "4") is sent as comment
                            // orderType 2. View type 2 (orderType "4") is sent as 1, the same
                            // value service rows send.
                            if (getItemViewType(position) == 1) {
                                intent.putExtra("orderType", 2);
                            } else if (getItemViewType(position) == 2) {
                                intent.putExtra("orderType", 1);
                            }
                            context.startActivity(intent);
                        });
                    } else {
                        serviceStatus.setText("已完成");
                        serviceStatus.setOnClickListener(null);
                    }
                    break;
                default:
                    // Same fallback as the service branch: unlisted statuses use appriaseStatus,
                    // where "01" shows "待评价", "02" shows "已评价", and any other value leaves the
                    // label unchanged.
                    if ("01".equals(data.get(position).appriaseStatus)) {
                        serviceStatus.setText("待评价");
                        serviceStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("orderId", data.get(position).orderId);
                            if (getItemViewType(position) == 1) {
                                intent.putExtra("orderType", 2);
                            } else if (getItemViewType(position) == 2) {
                                intent.putExtra("orderType", 1);
                            }
                            context.startActivity(intent);
                        });
                    } else if ("02".equals(data.get(position).appriaseStatus)) {
                        serviceStatus.setText("已评价");
                        serviceStatus.setOnClickListener(null);
                    }
                    break;
            }
            if (!TextUtils.isEmpty(data.get(position).payStatus)) {
                switch (data.get(position).payStatus) {
                    case "01":
                        payStatus.setVisibility(View.VISIBLE);
                        payInfo.setVisibility(View.GONE);
                        payStatus.setText("去支付");
                        payStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CashierActivity.class);
                            intent.putExtra("orderMoney", data.get(position).realPayMoney);
                            intent.putExtra("orderId", data.get(position).orderId);
                            intent.putExtra("scene", "01");
                            context.startActivity(intent);
                        });
                        break;
                    case "02":
                        payStatus.setVisibility(View.GONE);
                        payInfo.setVisibility(View.VISIBLE);
                        payInfo.setText("已支付");
                        payInfo.setTextColor(Color.parseColor("#49B94B"));
                        payStatus.setOnClickListener(null);
                        break;
                    case "03":
                        payStatus.setVisibility(View.VISIBLE);
                        payInfo.setVisibility(View.VISIBLE);
                        payStatus.setText("支付尾款");
                        payInfo.setText("部分付款（" + data.get(position).notpayMoney + "）");
                        payInfo.setTextColor(Color.parseColor("#FF0000"));
                        payStatus.setOnClickListener(v -> {
                            Intent intent = new Intent(context, CashierActivity.class);
                            intent.putExtra("orderMoney", data.get(position).notpayMoney);
                            intent.putExtra("orderId", data.get(position).orderId);
                            intent.putExtra("scene", "01");
                            context.startActivity(intent);
                        });
                        break;
                    case "04":
                        payStatus.setVisibility(View.GONE);
                        payInfo.setVisibility(View.VISIBLE);
                        payInfo.setText("付款确认中");
                        payInfo.setTextColor(Color.parseColor("#FEA242"));
                        payStatus.setOnClickListener(null);
                        break;
                }
            }
            // Same override as in the service branch. Example: orderStatus "05" with payStatus
            // "03" keeps the button visible, while orderStatus "06" with payStatus "01" hides it
            // even though the "01" case made it visible.
            payStatus.setVisibility(("06".equals(data.get(position).orderStatus) || !("01".equals(data.get(position).payStatus)
                    || "03".equals(data.get(position).payStatus))) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(data.get(position).payRejectReason)) {
                payReject.setVisibility(View.GONE);
            } else {
                payReject.setVisibility(View.VISIBLE);
                payReject.setText(data.get(position).payRejectReason);
            }
            // Unlike the service layout, the order time is shown here without a label prefix.
            orderTime.setText(data.get(position).orderTime);
            servicePrice.setText("￥" + data.get(position).realPayMoney);
            // The delivery fee is shown only on product-style rows, as the raw deliveryFeeMoney
            // string after the currency sign.
            postPrice.setText("￥" + data.get(position).deliveryFeeMoney);

            // View type 1 opens OrderDetailActivity and view type 2 opens
            // ServiceCareOrderActivity. Both leave out payStatus for cancelled orders, as the
            // service branch does.
            holder.itemView.setOnClickListener(v -> {
                if (getItemViewType(position) == 1) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderId", data.get(position).orderId);
                    if (!"06".equals(data.get(position).orderStatus))
                        intent.putExtra("payStatus", data.get(position).payStatus);
                    context.startActivity(intent);
                } else if (getItemViewType(position) == 2) {
                    Intent intent = new Intent(context, ServiceCareOrderActivity.class);
                    intent.putExtra("orderId", data.get(position).orderId);
                    if (!"06".equals(data.get(position).orderStatus))
                        intent.putExtra("payStatus", data.get(position).payStatus);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size at call time, so the list passed to the constructor must be
        // non-null.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps orderType to a view type: "1" gives 0 (service layout), "4" gives 2, and anything
        // else gives 1. equals is called on orderType itself, so every order needs a non-null
        // orderType. Example: orderType "2" fails both checks and yields 1.
        return data.get(position).orderType.equals("1") ? 0 : data.get(position).orderType.equals("4") ? 2 : 1;
    }

    /**
     * Holds only the row view and the context; the bind code finds child views by id each time it
     * runs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }
    }
}
