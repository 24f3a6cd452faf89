/*
 * Shows the user's coupons in a pull-to-refresh list. When opened with a "from" extra of 1 or 2,
 * it instead lists the usable coupons and lets the user pick one to carry into an order or care
 * screen. initData reads that extra and asks the presenter either for a page of coupons of one
 * status or for the coupons usable with the cart item ids or product ids from the intent. Every
 * result comes back through setData, which replaces or extends the shared couponsData list the
 * adapter renders. The index, count and couponStatus fields are shared by the refresh listener,
 * the tab clicks and setData.
 */
package com.jalrevio.dyhmaintenance.ui.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.ui.care.commit.CommitCareActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.CommitOrderActivity;
import com.jalrevio.dyhmaintenance.ui.coupon.bean.CouponRes;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity<CouponP> implements CouponContract.V {


    @BindView(R.id.title_unused)
    TextView mTitleUnused;
    @BindView(R.id.title_used)
    TextView mTitleUsed;
    @BindView(R.id.title_overdue)
    TextView mTitleOverdue;
    @BindView(R.id.rv_coupon)
    RecyclerView mRvCoupon;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout mTwinkRefresh;
    /**
     * Built over couponsData itself, so the list is changed in place and then announced with
     * notifyDataSetChanged.
     */
    CommonRecyclerAdapter<CouponRes.CouponsBean> adapter;
    List<CouponRes.CouponsBean> couponsData = new ArrayList<>();
    /**
     * Page number sent to the model as the offset string, starting at 1; setData treats any value
     * above 1 as a page to append.
     */
    int index = 1;
    /**
     * Size of the last list received, set in setData; onLoadMore asks for another page only when
     * it is 20.
     */
    int count = 0;
    /**
     * Selected tab, "0", "1" or "2" as set by the tab clicks; sent with each paged request and
     * read by every row bind.
     */
    String couponStatus = "0";

    @Override
    public int getContentLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<CouponRes.CouponsBean>(this, R.layout.item_coupon, couponsData) {
            @Override
            protected void convert(ViewHolder holder, CouponRes.CouponsBean couponsBean, int position) {
                holder.setText(R.id.tv_price, couponsBean.couponMoney);
                holder.setText(R.id.tv_condition, couponsBean.useCondition);
                holder.setText(R.id.coupon_type, couponsBean.couponName);
                holder.setText(R.id.limit_info, couponsBean.useLimitIntro);
                holder.setText(R.id.tv_data, couponsBean.expiredDate);
                // The marker comes from the activity's current couponStatus, so all rows show the
                // same one; a value other than the three cases leaves the markers untouched.
                switch (couponStatus) {
                    case "0":
                        holder.setViewVisible(R.id.tv_unused, true);
                        holder.setViewVisible(R.id.iv_used, false);
                        holder.setViewVisible(R.id.iv_overdue, false);
                        break;
                    case "1":
                        holder.setViewVisible(R.id.tv_unused, false);
                        holder.setViewVisible(R.id.iv_used, true);
                        holder.setViewVisible(R.id.iv_overdue, false);
                        break;
                    case "2":
                        holder.setViewVisible(R.id.tv_unused, false);
                        holder.setViewVisible(R.id.iv_used, false);
                        holder.setViewVisible(R.id.iv_overdue, true);
                        break;

                }
            }
        };
        mRvCoupon.setAdapter(adapter);
        mTwinkRefresh.setHeaderView(new SinaRefreshView(this));
        mTwinkRefresh.setBottomView(new BallPulseView(this));
        mTwinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // a full page of 20 means more may follow; the coupons usable on a cart or on
                // products (from 1 and 2) come as one list that has no further pages
                if (count == 20 && from == 0) {
                    // Raised before the request so that setData sees index above 1 and appends;
                    // e.g. after a first page of 20, the next request goes out with offset "2".
                    index++;
                    if (from==1){
                        cartItemIds = getIntent().getStringExtra("cartItemIds");
                        mP.getUsableCouponData(cartItemIds,null);
                    }else if (from==2){
                        productIds = getIntent().getStringExtra("productIds");
                        mP.getUsableCouponData(null,productIds);
                    }else {
                        mP.getCouponData(String.valueOf(index),couponStatus);
                    }

                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    // No request is made here, so setData will not close the load-more indicator;
                    // it is finished at once.
                    mTwinkRefresh.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Back to the first page so setData clears the list instead of appending to it.
                index = 1;
                if (from==1){
                    cartItemIds = getIntent().getStringExtra("cartItemIds");
                    mP.getUsableCouponData(cartItemIds,null);
                }else if (from==2){
                    productIds = getIntent().getStringExtra("productIds");
                    mP.getUsableCouponData(null,productIds);
                }else {
                    mP.getCouponData(String.valueOf(index),couponStatus);
                }

            }
        });
    }
    String cartItemIds = "";
    String productIds = "";
    /**
     * Read from the intent in initData: 0 for the plain list, 1 when a picked coupon goes to
     * CommitOrderActivity, 2 when it goes to CommitCareActivity.
     */
    int from = 0;
    @Override
    public void initData() {
        // A missing extra gives 0, the plain paged list.
        from = getIntent().getIntExtra("from",0);
        if (from==1){
            // A tap sends the chosen coupon's id, money (as couponCount) and name with type 4 to
            // CommitOrderActivity, then finishes so this picker is not left on the back stack.
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                Intent intent = new Intent();
                // position indexes couponsData directly, which holds because the adapter renders
                // that same list.
                intent.putExtra("couponId", couponsData.get(position).couponId);
                intent.putExtra("couponCount", couponsData.get(position).couponMoney);
                intent.putExtra("couponName", couponsData.get(position).couponName);
                intent.putExtra("type", 4);
                intent.setClass(this, CommitOrderActivity.class);
                startActivity(intent);
                finish();
            });
            cartItemIds = getIntent().getStringExtra("cartItemIds");
            // Usable coupons come in one request with the cart ids and no product ids.
            mP.getUsableCouponData(cartItemIds,null);
        }else if (from==2){
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                Intent intent = new Intent();
                intent.putExtra("couponId", couponsData.get(position).couponId);
                intent.putExtra("couponCount", couponsData.get(position).couponMoney);
                intent.putExtra("couponName", couponsData.get(position).couponName);
                intent.putExtra("type", 4);
                intent.setClass(this, CommitCareActivity.class);
                startActivity(intent);
                finish();
            });
            productIds = getIntent().getStringExtra("productIds");
            // The product branch sends product ids and null cart ids to the same request.
            mP.getUsableCouponData(null,productIds);
        }else {
            // index is still 1 here, so setData replaces the list.
            mP.getCouponData(String.valueOf(index),couponStatus);
        }

    }

    @Override
    public void setP() {
        mP = new CouponP(this);
    }

    /**
     * A tab click stores the new status, highlights that title and starts a refresh, whose
     * onRefresh resets index to 1 and reloads with the new status.
     */
    @OnClick({R.id.iv_back, R.id.title_unused, R.id.title_used, R.id.title_overdue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.title_unused:
                couponStatus = "0";
                // The selected tab gets the accent colour and the other two are set back to black.
                mTitleUnused.setTextColor(Color.parseColor("#43A2FE"));
                mTitleUsed.setTextColor(Color.parseColor("#000000"));
                mTitleOverdue.setTextColor(Color.parseColor("#000000"));
                mTwinkRefresh.startRefresh();
                break;
            case R.id.title_used:
                couponStatus = "1";
                mTitleUnused.setTextColor(Color.parseColor("#000000"));
                mTitleUsed.setTextColor(Color.parseColor("#43A2FE"));
                mTitleOverdue.setTextColor(Color.parseColor("#000000"));
                mTwinkRefresh.startRefresh();
                break;
            case R.id.title_overdue:
                couponStatus = "2";
                mTitleUnused.setTextColor(Color.parseColor("#000000"));
                mTitleUsed.setTextColor(Color.parseColor("#000000"));
                mTitleOverdue.setTextColor(Color.parseColor("#43A2FE"));
                mTwinkRefresh.startRefresh();
                break;
        }
    }

    @Override
    public void setData(CouponRes couponRes) {
        if (couponRes != null){
            // Kept for onLoadMore; a page shorter than 20 ends further loading.
            count = couponRes.coupons.size();
            if (index > 1) {
                if (couponRes.coupons != null) {
                    couponsData.addAll(couponRes.coupons);
                    adapter.notifyDataSetChanged();
                    mTwinkRefresh.finishLoadmore();
                }
            } else {
                // Cleared first so that a refresh or tab switch does not keep coupons of the
                // earlier load or status.
                couponsData.clear();
                if (couponRes.coupons != null) {
                    couponsData.addAll(couponRes.coupons);
                    adapter.notifyDataSetChanged();
                    mTwinkRefresh.finishRefreshing();
                }
            }
        }else {
            // A null result still has to close the refresh indicator, or the load-more one.
            mTwinkRefresh.finishRefreshing();
            mTwinkRefresh.finishLoadmore();
        }

    }


}
