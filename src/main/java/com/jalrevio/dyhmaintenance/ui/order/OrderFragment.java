/*
 * Shows a paged list of orders filtered by one of five status tabs, with pull-to-refresh and
 * load-more. Every reload goes through the presenter's getOrderData with the current orderStatus
 * and page index, and the reply comes back through setData. The fields orderStatus, index and
 * count are the shared paging state: tab clicks, refresh, resume and re-showing reset index to 1,
 * load-more raises it, and setData reads index to decide whether to replace the list or append to
 * it.
 */
package com.jalrevio.dyhmaintenance.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseFragment;
import com.jalrevio.dyhmaintenance.ui.order.bean.OrderRes;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment<OrderP> implements OrderContract.V {

    @BindView(R.id.type_all)
    TextView typeAll;
    @BindView(R.id.type_service)
    TextView typeService;
    @BindView(R.id.type_servicing)
    TextView typeServicing;
    @BindView(R.id.type_complete)
    TextView typeComplete;
    @BindView(R.id.type_assess)
    TextView typeAssess;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rv_orders)
    RecyclerView rvOrders;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.rl_no_order)
    RelativeLayout rlNoOrder;
    Unbinder unbinder;

    /**
     * Status code sent with each request; "00" belongs to the all-orders tab and "04" to the
     * assess tab, both set in onViewClicked.
     */
    String orderStatus = "00";//01待服务 02服务中 ‘03已完成’
    /**
     * Page number, starting at 1 and sent as a string; setData treats 1 as replace the list and
     * anything above 1 as append.
     */
    int index = 1;
    /**
     * Size of the last non-empty reply; load-more asks for another page only when it equals 20,
     * and an empty reply leaves it unchanged.
     */
    int count = 0;

    /**
     * Backing list handed to the adapter; setData edits it in place and then calls
     * notifyDataSetChanged, so the list object is never replaced.
     */
    List<OrderRes.OrdersBean> ordersData = new ArrayList<>();
    OrderAdapter adapter;

    @Override
    public void setP() {
        mP = new OrderP(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews(View v) {
        // Header and footer views for the refresh layout; the listener below handles pull-down
        // refresh and pull-up load-more.
        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        twinkRefresh.setBottomView(new BallPulseView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: page 1 returned 20 orders, so index becomes 2 and page 2 is requested;
                // had it returned 13, no request is made and the footer is closed with a toast.
                if (count == 20) {
                    index++;
                    mP.getOrderData(orderStatus, String.valueOf(index));
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    twinkRefresh.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so that setData clears the list before
                // filling it.
                index = 1;
                mP.getOrderData(orderStatus, String.valueOf(index));
                super.onRefresh(refreshLayout);
            }
        });
        rvOrders.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built once over ordersData; later replies change that list, not the
        // adapter.
        adapter = new OrderAdapter(getContext(), ordersData);
        rvOrders.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mP.getOrderData(orderStatus, String.valueOf(index));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current filter from its first page each time the fragment resumes, in
        // addition to the load from initData, so the reply replaces the list.
        index = 1;
        mP.getOrderData(orderStatus, String.valueOf(index));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 each time the fragment is shown again, as onResume does.
        if (!hidden) {
            index = 1;
            mP.getOrderData(orderStatus, String.valueOf(index));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view returned by the base class; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.type_all, R.id.type_service, R.id.type_servicing, R.id.type_complete, R.id.type_assess})
    public void onViewClicked(View view) {
        // Each tab sets its status code and colors its own label with the highlight color and the
        // other four grey.
        switch (view.getId()) {
            case R.id.type_all:
                orderStatus = "00";
                typeAll.setTextColor(Color.parseColor("#43A2FE"));
                typeService.setTextColor(Color.parseColor("#CCCCCC"));
                typeServicing.setTextColor(Color.parseColor("#CCCCCC"));
                typeComplete.setTextColor(Color.parseColor("#CCCCCC"));
                typeAssess.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case R.id.type_service:
                orderStatus = "01";
                typeAll.setTextColor(Color.parseColor("#CCCCCC"));
                typeService.setTextColor(Color.parseColor("#43A2FE"));
                typeServicing.setTextColor(Color.parseColor("#CCCCCC"));
                typeComplete.setTextColor(Color.parseColor("#CCCCCC"));
                typeAssess.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case R.id.type_servicing:
                orderStatus = "02";
                typeAll.setTextColor(Color.parseColor("#CCCCCC"));
                typeService.setTextColor(Color.parseColor("#CCCCCC"));
                typeServicing.setTextColor(Color.parseColor("#43A2FE"));
                typeComplete.setTextColor(Color.parseColor("#CCCCCC"));
                typeAssess.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case R.id.type_complete:
                orderStatus = "03";
                typeAll.setTextColor(Color.parseColor("#CCCCCC"));
                typeService.setTextColor(Color.parseColor("#CCCCCC"));
                typeServicing.setTextColor(Color.parseColor("#CCCCCC"));
                typeComplete.setTextColor(Color.parseColor("#43A2FE"));
                typeAssess.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case R.id.type_assess:
                orderStatus = "04";
                typeAll.setTextColor(Color.parseColor("#CCCCCC"));
                typeService.setTextColor(Color.parseColor("#CCCCCC"));
                typeServicing.setTextColor(Color.parseColor("#CCCCCC"));
                typeComplete.setTextColor(Color.parseColor("#CCCCCC"));
                typeAssess.setTextColor(Color.parseColor("#43A2FE"));
                break;
        }
        // Any tab, including the one already selected, reloads from page 1 so the reply replaces
        // the list.
        index = 1;
        mP.getOrderData(orderStatus, String.valueOf(index));
    }

    @Override
    public void setData(OrderRes orderRes) {
        // A null reply, a null list or an empty list shows the no-order view and hides the list,
        // except on a later page, where it only ends the load-more.
        if (orderRes != null && orderRes.orders != null && orderRes.orders.size() > 0) {
            rlNoOrder.setVisibility(View.GONE);
            twinkRefresh.setVisibility(View.VISIBLE);
            // Kept for onLoadMore: a full page of 20 means more may follow.
            count = orderRes.orders.size();
            // On a later page the orders are appended and the load-more is closed; on page 1 the
            // list is cleared and refilled and the refresh is closed.
            if (index > 1) {
                if (orderRes.orders != null) {
                    ordersData.addAll(orderRes.orders);
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishLoadmore();
                }
            } else {
                if (orderRes.orders != null) {
                    ordersData.clear();
                    ordersData.addAll(orderRes.orders);
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishRefreshing();
                }
            }
        } else if (index > 1) {
            twinkRefresh.finishLoadmore();
        } else {
            rlNoOrder.setVisibility(View.VISIBLE);
            twinkRefresh.setVisibility(View.GONE);
            twinkRefresh.finishRefreshing();
        }
    }
}
