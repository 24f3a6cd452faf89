/*
 * Shows a pull-to-refresh list of brands and lets the user pick one. On start and on each
 * pull-down, BrandP fetches the brands. Success arrives in setData, which refills the list and
 * stops the spinner; failure arrives in finishRefresh. Tapping a row stores that brand in the
 * static chooseBrands and closes the screen, so the choice outlives this activity.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.brand;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointBrandRes;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity<BrandP> implements BrandContract.V {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    List<AppointBrandRes.BrandsBean> brandData = new ArrayList<>();
    CommonRecyclerAdapter<AppointBrandRes.BrandsBean> adapter;
    /**
     * Null until a row is tapped. Nothing here resets it, so leaving with back keeps any earlier
     * choice.
     */
    public static AppointBrandRes.BrandsBean chooseBrands;

    @Override
    public int getContentLayout() {
        return R.layout.activity_brand;
    }

    @Override
    public void initView() {
        twinkRefresh.setHeaderView(new SinaRefreshView(this));
        twinkRefresh.setBottomView(new BallPulseView(this));
        // Only pull-down refresh is used; load-more stays off even though a bottom view is set.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mP.getAppointmentBrand();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AppointBrandRes.BrandsBean>(this, R.layout.item_choose_brand, brandData) {
            @Override
            protected void convert(ViewHolder holder, AppointBrandRes.BrandsBean brandsBean, int position) {
                // brandImage is appended to the root unchanged, so it must be a path relative to
                // that root.
                holder.setImageURI(R.id.brand_img, AppConstant.IMG_ROOT_URL + brandsBean.brandImage);
                holder.setText(R.id.brand_name, brandsBean.brandName);
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // position indexes brandData because the adapter was built over that same list.
            chooseBrands = brandData.get(position);
            finish();
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mP.getAppointmentBrand();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(AppointBrandRes appointBrandRes) {
        // The list is changed in place rather than replaced, because the adapter holds this exact
        // list. The adapter is created in initView, so that must run before this. brands must not
        // be null, since addAll rejects null.
        brandData.clear();
        brandData.addAll(appointBrandRes.brands);
        adapter.notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
    }

    @Override
    public void finishRefresh() {
        twinkRefresh.finishRefreshing();
    }

    @Override
    public void setP() {
        mP = new BrandP(this);
    }
}
