/*
 * Shows a two-column grid of care products loaded through ServiceCareP, lets the user tick
 * products and change quantities, and keeps a running total for the ticked ones. initData starts
 * the first load and pull-to-refresh repeats it; the presenter then calls setData with the
 * response or finishRefresh on failure. Ticks and quantities live on the ProductsBean objects in
 * careData, which the adapter shares, so the total and the checkout list read the same state.
 * Tapping a product opens its detail screen, and the balance button passes the ticked products'
 * ids and counts as JSON to CommitCareActivity.
 */
package com.jalrevio.dyhmaintenance.ui.care;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.care.bean.ProductBean;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceCareRes;
import com.jalrevio.dyhmaintenance.ui.care.commit.CommitCareActivity;
import com.jalrevio.dyhmaintenance.ui.care.detail.ServiceCareDetailActivity;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class ServiceCareActivity extends BaseActivity<ServiceCareP> implements ServiceCareContract.V {
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.goto_balance)
    TextView gotoBalance;
    CommonRecyclerAdapter<ServiceCareRes.ProductsBean> adapter;
    /**
     * The adapter is given this same list instance, so setData changes it in place with clear and
     * addAll rather than replacing it.
     */
    List<ServiceCareRes.ProductsBean> careData = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_service_care;
    }

    @Override
    public void initView() {
        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        // Load-more is turned off, so pull-down refresh is the only gesture, and it reloads the
        // whole list.
        twinkRefresh.setEnableLoadmore(false);//设置底部不可见
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mP.getServiceCareList();
            }
        });

        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CommonRecyclerAdapter<ServiceCareRes.ProductsBean>(this, R.layout.item_service_care, careData) {
            @Override
            protected void convert(ViewHolder holder, ServiceCareRes.ProductsBean productsBean, int position) {
                holder.setText(R.id.product_name, productsBean.productName);
                holder.setImageURI(R.id.iv_care_product, AppConstant.IMG_ROOT_URL + productsBean.productImage);
                holder.setText(R.id.tv_price, productsBean.productPrice);
                holder.setText(R.id.sale_count, "已售：" + productsBean.salesNum);
                holder.setText(R.id.goods_count, "" + productsBean.buyCount);
                // Toggling isChecked rebinds every row with notifyDataSetChanged, and each bind
                // recomputes the total below.
                holder.setImageResource(R.id.iv_check, productsBean.isChecked ? R.drawable.address_selected : R.drawable.address_unselect);
                holder.setOnClickListener(R.id.iv_check, view -> {
                    productsBean.isChecked = !productsBean.isChecked;
                    adapter.notifyDataSetChanged();
                });
                holder.setOnClickListener(R.id.count_minus, view -> {
                    // The count is read back from the shown text before it changes. Minus stops at
                    // 1, so from 2 it goes to 1, and at 1 nothing happens.
                    productsBean.buyCount = Integer.valueOf(holder.getText(R.id.goods_count));
                    if (productsBean.buyCount > 1) {
                        productsBean.buyCount -= 1;
                        holder.setText(R.id.goods_count, "" + productsBean.buyCount);
                        adapter.notifyItemChanged(position);
                    }
                });
                holder.setOnClickListener(R.id.count_add, view -> {
                    productsBean.buyCount = Integer.valueOf(holder.getText(R.id.goods_count));
                    if (productsBean.buyCount > 0) {
                        productsBean.buyCount += 1;
                        holder.setText(R.id.goods_count, "" + productsBean.buyCount);
                        adapter.notifyItemChanged(position);
                    }
                });
                // The total covers all of careData, not just this row. For example, ticked prices
                // "12.50" with a count of 2 and "30" with a count of 1 give 12.5 × 2 + 30 = 55.0,
                // which FormatUtil.formatMoney then formats.
                double price = 0;
                for (ServiceCareRes.ProductsBean careDatum : careData) {
                    if (careDatum.isChecked) {
                        price += (Double.valueOf(careDatum.productPrice) * careDatum.buyCount);
                    }
                }
                if (price >= 0){
                    totalPrice.setText(FormatUtil.formatMoney(price));
                }
            }
        };
        // The position indexes careData, and that product's id is passed as the "productId" extra.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Intent intent = new Intent(getContext(), ServiceCareDetailActivity.class);
            intent.putExtra("productId", careData.get(position).productId);
            startActivity(intent);
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mP.getServiceCareList();
    }

    @Override
    public void setP() {
        mP = new ServiceCareP(this);
    }

    @OnClick({R.id.iv_back, R.id.goto_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.goto_balance:
                // Each ticked product becomes a ProductBean, with its int buyCount turned into a
                // string.
                List<ProductBean> productIds = new ArrayList<>();
                for (ServiceCareRes.ProductsBean careDatum : careData) {
                    if (careDatum.isChecked) {
                        productIds.add(new ProductBean(careDatum.productId, "" + careDatum.buyCount));
                    }
                }
                // With nothing ticked, a toast is shown and the screen stays open.
                if (productIds.size() == 0) {
                    ToastUtils.showShort(this, "请选择商品");
                    break;
                }
                Intent intent = new Intent(this, CommitCareActivity.class);
                // Gson writes a JSON array of objects with productId and buyNum under the
                // "productIds" extra.
                intent.putExtra("productIds", new Gson().toJson(productIds));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(ServiceCareRes serviceCareRes) {
        // A null response, a null list or an empty list all take the else branch. There the label
        // is reset to "0.00" by hand, because with no rows convert never runs to recompute it.
        if (serviceCareRes != null && serviceCareRes.products != null && serviceCareRes.products.size() > 0) {
            careData.clear();
            careData.addAll(serviceCareRes.products);
            adapter.notifyDataSetChanged();
        } else {
            careData.clear();
            adapter.notifyDataSetChanged();
            totalPrice.setText("0.00");
        }
        // Ends the pull-to-refresh indicator on both branches; failures end it through
        // finishRefresh.
        twinkRefresh.finishRefreshing();
    }

    @Override
    public void finishRefresh() {
        twinkRefresh.finishRefreshing();
    }
}
