/*
 * Shows a pull-to-refresh list of trouble tags and lets the user pick one. On start and on each
 * pull-down, TroubleP fetches the list. Success arrives in setData, which refills the list and
 * stops the spinner; failure arrives in finishRefresh. Tapping a row copies its tag into the
 * static troubleIntro and closes the screen.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.trouble;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.TroubleRes;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TroubleActivity extends BaseActivity<TroubleP> implements TroubleContract.V {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    List<TroubleRes.TroublesBean> troubleData = new ArrayList<>();
    CommonRecyclerAdapter<TroubleRes.TroublesBean> adapter;

    /**
     * Starts as an empty string and holds only the tapped row's troubleTag, never its id. Being
     * static, it keeps the last choice after this activity closes, and nothing here resets it.
     */
    public static String troubleIntro = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_trouble;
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
                mP.getAppointmentTroubleRes();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<TroubleRes.TroublesBean>(this, R.layout.item_choose_trouble, troubleData) {
            @Override
            protected void convert(ViewHolder holder, TroubleRes.TroublesBean troublesBean, int position) {
                holder.setText(R.id.trouble_name, troublesBean.troubleTag);
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // position indexes troubleData because the adapter renders that same list.
            troubleIntro = troubleData.get(position).troubleTag;
            finish();
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mP.getAppointmentTroubleRes();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setP() {
        mP = new TroubleP(this);
    }


    @Override
    public void setData(TroubleRes troubleRes) {
        // The list is changed in place because the adapter holds this exact list. The adapter
        // comes from initView, which must run first. troubles must not be null, since addAll
        // rejects null.
        troubleData.clear();
        troubleData.addAll(troubleRes.troubles);
        adapter.notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
    }

    @Override
    public void finishRefresh() {
        twinkRefresh.finishRefreshing();
    }
}
