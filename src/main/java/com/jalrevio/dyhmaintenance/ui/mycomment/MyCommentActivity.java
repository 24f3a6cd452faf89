/*
 * Shows the user's comments as a paged list with pull-to-refresh and load-more. Pages are numbered
 * from 1 in index: initData and onRefresh fetch page 1, and onLoadMore fetches the next page, each
 * through MyCommentP, which passes the result to setData. setData replaces or extends the comments
 * list that the adapter reads directly, and stores the size of the last page in count, which
 * decides whether another page is requested.
 */
package com.jalrevio.dyhmaintenance.ui.mycomment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.mycomment.bean.CommentRes;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity<MyCommentP> implements MyCommentContract.V {
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    CommonRecyclerAdapter<CommentRes.CommentsBean> adapter;
    /**
     * Page number last requested; 1 means the next result replaces the list instead of extending
     * it.
     */
    int index = 1;
    /**
     * Size of the last page received; load-more only sends a request when this is 20.
     */
    int count = 0;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    List<CommentRes.CommentsBean> comments = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initView() {
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<CommentRes.CommentsBean>(this, R.layout.item_my_comment, comments) {
            @Override
            protected void convert(ViewHolder holder, CommentRes.CommentsBean data, int pos) {
                // Image paths are prefixed with AppConstant.IMG_ROOT_URL, here and for each photo
                // below.
                holder.setImageURI(R.id.iv_head, AppConstant.IMG_ROOT_URL + data.headImage);
                holder.setText(R.id.tv_name, data.userName);
                holder.setText(R.id.tv_comment, data.content);
                holder.setText(R.id.comment_date, data.commentDate);
                // Order types "1" and "4" show speed, attitude and quality ratings; every other
                // type shows only the product rating. An empty score shows an empty rating bar.
                if (("1").equals(data.orderType) || ("4").equals(data.orderType)) {
                    holder.setViewVisible(R.id.ll_product_rate, false);
                    holder.setViewVisible(R.id.ll_speed_rate, true);
                    holder.setViewVisible(R.id.ll_attitude_rate, true);
                    holder.setViewVisible(R.id.ll_quality_rate, true);
                    // Scores arrive as strings and are parsed with Integer.valueOf. For example,
                    // orderType "4" with speedStarNum "3" shows three speed stars and hides the
                    // product row.
                    if (!TextUtils.isEmpty(data.speedStarNum))
                        holder.setRate(R.id.speed_rate, Integer.valueOf(data.speedStarNum));
                    else
                        holder.setRate(R.id.speed_rate, 0);
                    if (!TextUtils.isEmpty(data.attitudeScore))
                        holder.setRate(R.id.attitude_rate, Integer.valueOf(data.attitudeScore));
                    else
                        holder.setRate(R.id.attitude_rate, 0);
                    if (!TextUtils.isEmpty(data.qualityScore))
                        holder.setRate(R.id.quality_rate, Integer.valueOf(data.qualityScore));
                    else
                        holder.setRate(R.id.quality_rate, 0);
                } else {
                    holder.setViewVisible(R.id.ll_product_rate, true);
                    holder.setViewVisible(R.id.ll_speed_rate, false);
                    holder.setViewVisible(R.id.ll_attitude_rate, false);
                    holder.setViewVisible(R.id.ll_quality_rate, false);
                    if (!TextUtils.isEmpty(data.statisfactionScore))
                        holder.setRate(R.id.product_rate, Integer.valueOf(data.statisfactionScore));
                    else
                        holder.setRate(R.id.product_rate, 0);
                }
                // A new horizontal photo adapter is built on every bind. Rows whose image list is
                // null get none, so a recycled row drops the photos of the comment it showed before.
                if (data.commentImages != null) {
                    RecyclerView rvPhoto = holder.getRecyclerView(R.id.rv_photos);
                    rvPhoto.setLayoutManager(new LinearLayoutManager(MyCommentActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    CommonRecyclerAdapter<String> adapterPhoto = new CommonRecyclerAdapter<String>(MyCommentActivity.this, R.layout.item_preview_photo, data.commentImages) {
                        @Override
                        protected void convert(ViewHolder holder, String data, int pos) {
                            holder.setImageURI(R.id.iv_photo, AppConstant.IMG_ROOT_URL + data);
                        }
                    };
                    rvPhoto.setAdapter(adapterPhoto);
                } else {
                    holder.getRecyclerView(R.id.rv_photos).setAdapter(null);
                }
            }
        };
        rvComment.setAdapter(adapter);

        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        twinkRefresh.setBottomView(new BallPulseView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A last page of exactly 20 items is taken to mean more may follow. After a full
                // first page, index goes from 1 to 2 and page 2 is requested. A page of 7 instead
                // shows the end-of-list toast and closes the footer without sending a request.
                if (count == 20) {
                    index++;
                    mP.getMyComments(String.valueOf(index));
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    twinkRefresh.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh resets paging to page 1, so setData clears the list before adding the
                // new results.
                index = 1;
                mP.getMyComments(String.valueOf(index));
            }
        });
    }

    @Override
    public void initData() {
        // The first load requests page 1, and the list fills when the presenter calls setData.
        mP.getMyComments(String.valueOf(index));
    }

    @Override
    public void setP() {
        mP = new MyCommentP(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(CommentRes data) {
        if (data != null) {
            // count is taken from every non-null response, so a short page stops further loading,
            // even one that arrives after a refresh.
            count = data.comments.size();
            // Later pages are appended: with 20 comments shown, a page-2 response of 20 grows the
            // list to 40. Page 1 clears the list first, so a refresh does not duplicate rows.
            if (index > 1) {
                if (data.comments != null) {
                    comments.addAll(data.comments);
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishLoadmore();
                }
            } else {
                comments.clear();
                if (data.comments != null) {
                    comments.addAll(data.comments);
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishRefreshing();
                }
            }
        } else {
            // No list counts as an empty page: paging ends and the load-more footer stops.
            count = 0;
            twinkRefresh.finishLoadmore();
        }
        // Refreshing is finished on every path, including after a load-more or a null response, so
        // the header is stopped whatever arrived.
        twinkRefresh.finishRefreshing();
    }
}
