/*
 * Shows the user's saved addresses as a paged, pull-to-refresh list and, when opened from another
 * screen, hands a tapped address on to that screen. Each refresh or load-more asks AddressP for a
 * page by number, and the presenter answers through setData, which replaces or extends
 * addressData, the same list the adapter draws. Row buttons set a default, open the editor or
 * delete a row, and their success callbacks start a new refresh so the list reloads from page 1.
 * onResume also starts a refresh, so the list is reloaded each time the screen comes to the front.
 */
package com.jalrevio.dyhmaintenance.ui.address;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.ui.address.bean.AddressRes;
import com.jalrevio.dyhmaintenance.ui.address.edit.EditAddressActivity;
import com.jalrevio.dyhmaintenance.ui.appointment.AppointmentActivity;
import com.jalrevio.dyhmaintenance.ui.care.commit.CommitCareActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.CommitOrderActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址
 * from 2   订单
 * from 3   预约安装
 * from 4   服务
 */
public class AddressActivity extends BaseActivity<AddressP> implements AddressContract.V{

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    /**
     * Built over addressData itself, so clearing or adding to that list and then calling
     * notifyDataSetChanged is what changes the rows on screen.
     */
    CommonRecyclerAdapter<AddressRes.AddressesBean> adapter;
    List<AddressRes.AddressesBean> addressData = new ArrayList<>();
    /**
     * index is the 1-based page number last requested; count is how many rows the last page
     * returned, and onLoadMore reads it to decide whether another page may exist.
     */
    int index = 1, count = 0;
    /**
     * Set in initData; 2, 3 and 4 pick the screen a tapped row is sent to, and any other value
     * makes row taps do nothing.
     */
    int from = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AddressRes.AddressesBean>(this, R.layout.item_address, addressData) {
            @Override
            protected void convert(ViewHolder holder, AddressRes.AddressesBean addressesBean, int position) {
                holder.setText(R.id.receiver_name, addressesBean.getReceiverName());
                holder.setText(R.id.receiver_phone, addressesBean.getReceiverPhone());
                // The parts are joined with no separator, in the order province, city, area,
                // street.
                holder.setText(R.id.receiver_address, addressesBean.getProvinceName() + addressesBean.getCityName() + addressesBean.getAreaName() + addressesBean.getAddress());
                // A row counts as default only when isDefault is the string "1"; "1".equals also
                // treats a null value as not default.
                holder.setImageResource(R.id.iv_default_address, "1".equals(addressesBean.getIsDefault()) ? R.drawable.address_selected : R.drawable.address_unselect);
                // Resends the row's stored fields unchanged with isDefault "1"; on success
                // updateSuccess reloads the list, so the icons change only after the server
                // answers.
                holder.setOnClickListener(R.id.iv_default_address, v -> mP.updateAddress(addressesBean.getAddressId(), addressesBean.getReceiverName(), addressesBean.getReceiverPhone(), addressesBean.getProvinceCode(), addressesBean.getCityCode(), addressesBean.getAreaCode(), addressesBean.getAddress(), "1"));
                // The editor gets every field plus isEdit true; the add button opens the same
                // activity with no extras at all.
                holder.setOnClickListener(R.id.iv_edit_address, v -> {
                    Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
                    intent.putExtra("addressId", addressesBean.getAddressId());
                    intent.putExtra("receiveName", addressesBean.getReceiverName());
                    intent.putExtra("receivePhone", addressesBean.getReceiverPhone());
                    intent.putExtra("provinceCode", addressesBean.getProvinceCode());
                    intent.putExtra("provinceName", addressesBean.getProvinceName());
                    intent.putExtra("cityCode", addressesBean.getCityCode());
                    intent.putExtra("cityName", addressesBean.getCityName());
                    intent.putExtra("areaCode", addressesBean.getAreaCode());
                    intent.putExtra("areaName", addressesBean.getAreaName());
                    intent.putExtra("address", addressesBean.getAddress());
                    intent.putExtra("isDefault", addressesBean.getIsDefault());
                    intent.putExtra("isEdit", true);
                    startActivity(intent);
                });
                // The row is not removed here; deleSuccess reloads the list from the server
                // instead.
                holder.setOnClickListener(R.id.iv_dele_address, v -> mP.deleAddres(addressesBean.getAddressId()));
            }
        };
        // from 2 opens CommitOrderActivity; 3 and 4 also pass the city name and open
        // AppointmentActivity or CommitCareActivity. Each sends type 1 and reads the row from
        // addressData by adapter position.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (from == 2) {
                Intent intent = new Intent();
                intent.putExtra("recId", addressData.get(position).getAddressId());
                intent.putExtra("recName", addressData.get(position).getReceiverName());
                intent.putExtra("recTel", addressData.get(position).getReceiverPhone());
                intent.putExtra("recAddr", addressData.get(position).getAddress());
                intent.putExtra("type", 1);
                intent.setClass(this, CommitOrderActivity.class);
                startActivity(intent);
            } else if (from == 3) {
                Intent intent = new Intent();
                intent.putExtra("recId", addressData.get(position).getAddressId());
                intent.putExtra("recName", addressData.get(position).getReceiverName());
                intent.putExtra("recTel", addressData.get(position).getReceiverPhone());
                intent.putExtra("recAddr", addressData.get(position).getAddress());
                intent.putExtra("recCity", addressData.get(position).getCityName());
                intent.putExtra("type", 1);
                intent.setClass(this, AppointmentActivity.class);
                startActivity(intent);
            } else if (from == 4) {
                Intent intent = new Intent();
                intent.putExtra("recId", addressData.get(position).getAddressId());
                intent.putExtra("recName", addressData.get(position).getReceiverName());
                intent.putExtra("recTel", addressData.get(position).getReceiverPhone());
                intent.putExtra("recAddr", addressData.get(position).getAddress());
                intent.putExtra("recCity", addressData.get(position).getCityName());
                intent.putExtra("type", 1);
                intent.setClass(this, CommitCareActivity.class);
                startActivity(intent);
            }
        });
        rvAddress.setAdapter(adapter);
        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        twinkRefresh.setBottomView(new BallPulseView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A page of 20 rows is taken as full. For example, page 1 returns 20 rows, so a
                // pull-up requests "2"; if page 2 returns 7, count becomes 7 and the next pull-up
                // only shows the toast and closes the footer without a request.
                if (count == 20) {
                    index++;
                    mP.getAddresList(String.valueOf(index));
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    twinkRefresh.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 lets a pull-down after several load-mores start paging
                // over, and setData then sees index 1 and replaces the list instead of appending.
                index = 1;
                mP.getAddresList(String.valueOf(index));
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to 0 when the caller passes no "from" extra.
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the refresh listener, so page 1 is fetched again each time the screen returns, for
        // example on coming back from EditAddressActivity.
        twinkRefresh.startRefresh();
    }

    @Override
    public void setP() {
        mP = new AddressP(this);
    }

    @OnClick({R.id.bt_add, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add:
                //新增
                ActivityUtils.startActivity(this, new Intent(this, EditAddressActivity.class));
                break;
        }
    }

    @Override
    public void setData(AddressRes addressRes) {
        // The presenter passes null when the response or its list is missing. For page 1 the list
        // is emptied; a later page counts as an empty one, which keeps the rows and ends paging.
        if (addressRes != null) {
            // Recorded before the branch so onLoadMore sees this page's size whether the rows were
            // appended or replaced.
            count = addressRes.getAddresses().size();
            // An index above 1 means this answers a load-more, so rows are appended and the footer
            // is closed; otherwise the list is replaced and the header is closed.
            if (index > 1) {
                if (addressRes.getAddresses() != null) {
                    addressData.addAll(addressRes.getAddresses());
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishLoadmore();
                }
            } else {
                addressData.clear();
                if (addressRes.getAddresses() != null) {
                    addressData.addAll(addressRes.getAddresses());
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishRefreshing();
                }
            }
        } else if (index > 1) {
            count = 0;
            twinkRefresh.finishLoadmore();
        } else {
            addressData.clear();
            adapter.notifyDataSetChanged();
            twinkRefresh.finishRefreshing();
        }
    }

    @Override
    public void deleSuccess() {
        ToastUtils.showShort(this, "删除成功");
        // Reloads from page 1 so the list shows the server's state after the delete.
        twinkRefresh.startRefresh();
    }

    @Override
    public void updateSuccess() {
        ToastUtils.showShort(this, "成功设为默认地址");
        twinkRefresh.startRefresh();
    }
}
