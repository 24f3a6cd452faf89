/*
 * Shows a paged list of knowledge articles with pull-to-refresh and load-more, and opens a web
 * page for a tapped item. initData requests page 1 through KnowledgeP, and KnowledgeP calls back
 * into setData, which replaces the list when index is 1 and appends otherwise. The fields index
 * and count carry paging state between the refresh listener and setData, so index must be advanced
 * or reset before each request goes out.
 */
package com.jalrevio.dyhmaintenance.ui.knowledge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.knowledge.bean.KnowledgeRes;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends BaseActivity<KnowledgeP> implements KnowledgeContract.V {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    /**
     * setData changes knowledgesData in place and then notifies this adapter, which was built from
     * that list.
     */
    CommonRecyclerAdapter<KnowledgeRes.KnowledgesBean> adapter;
    List<KnowledgeRes.KnowledgesBean> knowledgesData = new ArrayList<>();
    /**
     * Page number sent as the offset argument; setData reads it to choose between replacing the
     * list (1) and appending (above 1).
     */
    int index = 1;

    /**
     * Size of the most recent response's list, or 0 when that list was null; onLoadMore reads it
     * to decide whether more pages may exist.
     */
    int count = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_knowledge;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<KnowledgeRes.KnowledgesBean>(this, R.layout.item_knowledge, knowledgesData) {
            @Override
            protected void convert(ViewHolder holder, KnowledgeRes.KnowledgesBean knowledgesBean, int position) {
                // The image path from the item is prefixed with AppConstant.IMG_ROOT_URL to form
                // the full image address.
                holder.setImageURI(R.id.iv_knowledege, AppConstant.IMG_ROOT_URL + knowledgesBean.knowImage);
                holder.setText(R.id.title_knowledge, knowledgesBean.knowTitle);
                holder.setText(R.id.tv_time, knowledgesBean.createDate);
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {

            Intent intent = new Intent(getContext(), DYHWebActivity.class);
            // The tapped row is looked up in knowledgesData by position; the web screen receives
            // the detail URL, a title and the raw knowId as extras.
            intent.putExtra("url", "https://admin.example/knowledge/detail?id=" + knowledgesData.get(position).knowId);
            intent.putExtra("title", "知识详情");
            intent.putExtra("knowId", knowledgesData.get(position).knowId);
            startActivity(intent);
        });
        rvContent.setAdapter(adapter);
        twinkRefresh.setHeaderView(new SinaRefreshView(this));
        twinkRefresh.setBottomView(new BallPulseView(this));
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Only a full page of exactly 20 items suggests more may follow; after a reply of
                // 13 items, count is 13, no request is made and the footer is closed at once with
                // an end-of-list toast.
                if (count == 20) {
                    // Advanced before the request so that setData sees index above 1 and appends
                    // instead of replacing.
                    index++;
                    mP.getKnowledgeList(String.valueOf(index));
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    twinkRefresh.finishLoadmore();
                }

                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes setData clear the list and end the refresh animation rather
                // than the load-more one.
                index = 1;
                mP.getKnowledgeList(String.valueOf(index));
            }
        });
    }

    @Override
    public void initData() {
        mP.getKnowledgeList(String.valueOf(index));
    }

    @Override
    public void setP() {
        mP = new KnowledgeP(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(KnowledgeRes knowledgeRes) {
        count = knowledgeRes.knowledges != null ? knowledgeRes.knowledges.size() : 0;
        // A later page appends; even when its list is null the load-more footer is still finished,
        // so it does not keep spinning.
        if (index > 1) {
            if (knowledgeRes.knowledges != null) {
                knowledgesData.addAll(knowledgeRes.knowledges);
                adapter.notifyDataSetChanged();
            }
            twinkRefresh.finishLoadmore();
        } else {
            // Page 1 replaces everything, so a refresh that returns a null list leaves the screen
            // empty.
            knowledgesData.clear();
            if (knowledgeRes.knowledges != null) {
                knowledgesData.addAll(knowledgeRes.knowledges);
            }
            adapter.notifyDataSetChanged();
            twinkRefresh.finishRefreshing();
        }

    }
}
