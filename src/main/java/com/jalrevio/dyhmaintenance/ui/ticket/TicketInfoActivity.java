/*
 * Shows the user's invoice details in a pull-to-refresh, load-more list backed by TicketInfoP.
 * Each onResume starts a refresh, and its onRefresh resets the page to 1 and asks the presenter
 * for that page. The presenter calls setData back, which replaces or appends to ticketData, the
 * list the adapter holds by reference. Tapping a row opens TicketEditActivity filled in for
 * editing, and long-pressing asks to delete. A successful delete starts a fresh refresh.
 */
package com.jalrevio.dyhmaintenance.ui.ticket;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.jalrevio.dyhmaintenance.ui.ticket.edit.TicketEditActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息 V
 */
public class TicketInfoActivity extends BaseActivity<TicketInfoP> implements TicketInfoContract.V {

    @BindView(R.id.rv_ticket)
    RecyclerView rvTicket;
    /**
     * Kept in a field so the button callbacks and onDestroy can dismiss it; each long press
     * replaces it with a new dialog.
     */
    AlertDialog deleDialog;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    TicketListAdapter adapter;
    /**
     * The adapter holds this same list, so it must be changed in place (clear/addAll) and followed
     * by notifyDataSetChanged, never reassigned.
     */
    List<TicketListRes.InvoicesBean> ticketData = new ArrayList<>();
    /**
     * One-based page number, sent to the server as the offset argument; onRefresh resets it and
     * onLoadMore raises it.
     */
    int index = 1;//当前页码
    /**
     * Size of the last page received; onLoadMore treats exactly 20 as "another page may exist" and
     * anything else as the end of the list.
     */
    int count = 0;//记录条数

    @Override
    public int getContentLayout() {
        return R.layout.activity_ticket_info;
    }

    @Override
    public void initView() {
        rvTicket.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketListAdapter(TicketInfoActivity.this, ticketData);
        // position is the row's layout position at press time; the confirm button looks up
        // ticketData at that position to find the invoice to delete.
        adapter.setItemLongClickListener((view, position) -> {
            deleDialog = new AlertDialog.Builder(TicketInfoActivity.this).
                    setMessage("确认删除此条开票信息？").
                    setPositiveButton("确认", (dialog, which) -> {
                        deleDialog.dismiss();
                        mP.deleTicket(ticketData.get(position).invoiceId);
                    }).
                    setNegativeButton("取消", (dialog, which) -> {
                        deleDialog.dismiss();
                    }).
                    create();
            deleDialog.show();
        });
        // Passes every field of the tapped row plus isEdit=true, so the edit screen opens on this
        // invoice; the add button opens the same screen with no extras.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Intent intent = new Intent(TicketInfoActivity.this, TicketEditActivity.class);
            intent.putExtra("invoiceId", ticketData.get(position).invoiceId);
            intent.putExtra("invoiceTypeName", ticketData.get(position).invoiceTypeName);
            intent.putExtra("titleName", ticketData.get(position).titleName);
            intent.putExtra("taxNo", ticketData.get(position).taxNo);
            intent.putExtra("registeAddress", ticketData.get(position).registeAddress);
            intent.putExtra("registePhone", ticketData.get(position).registePhone);
            intent.putExtra("openBankName", ticketData.get(position).openBankName);
            intent.putExtra("bankAccount", ticketData.get(position).bankAccount);
            intent.putExtra("isDefault", ticketData.get(position).isDefault);
            intent.putExtra("isEdit", true);
            startActivity(intent);
        });
        rvTicket.setAdapter(adapter);
        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        twinkRefresh.setBottomView(new BallPulseView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: a first page of 20 rows moves index to 2 and requests page 2; a page of
                // 13 rows, or of 0, shows the end-of-list toast and only stops the footer spinner.
                if (count == 20) {
                    index++;
                    mP.getTicketList(String.valueOf(index));
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    twinkRefresh.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Back on page 1, setData clears ticketData instead of appending, so a refresh
                // never duplicates rows.
                index = 1;
                mP.getTicketList(String.valueOf(index));
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns, such as after TicketEditActivity closes, so
        // added or edited invoices appear.
        twinkRefresh.startRefresh();
    }

    @Override
    public void setP() {
        mP = new TicketInfoP(this);
    }

    @Override
    public void setData(TicketListRes ticketListRes) {
        // A missing response or list arrives as null. Only the spinners stop, and the rows already
        // shown stay; like an empty page, it ends paging.
        if (ticketListRes == null) {
            count = 0;
            twinkRefresh.finishRefreshing();
            twinkRefresh.finishLoadmore();
            return;
        }
        // The presenter passes a non-null response only when invoices is non-null, so size() is
        // read from a real list; count then drives onLoadMore's next-page decision.
        count = ticketListRes.invoices.size();
        // index above 1 means a load-more page, which is appended; page 1 replaces the existing
        // rows.
        if (index > 1) {
            if (ticketListRes.invoices != null) {
                ticketData.addAll(ticketListRes.invoices);
                adapter.notifyDataSetChanged();
                twinkRefresh.finishLoadmore();
            }
        } else {
            ticketData.clear();
            if (ticketListRes.invoices != null) {
                ticketData.addAll(ticketListRes.invoices);
                adapter.notifyDataSetChanged();
                twinkRefresh.finishRefreshing();
            }
        }
        // Also stops the header spinner when a page comes back empty.
        if (count == 0) {
            twinkRefresh.finishRefreshing();
        }
    }

    @Override
    public void deleSuccess() {
        ToastUtils.showShort(TicketInfoActivity.this, "删除成功");
        // Refreshing from page 1 removes the deleted row and restarts paging from the beginning.
        twinkRefresh.startRefresh();
    }

    @OnClick({R.id.bt_add, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add:
                //新增发票信息
                ActivityUtils.startActivity(this,
                        new Intent(this, TicketEditActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A delete dialog still open at this point is dismissed so it does not outlive the
        // activity.
        if (deleDialog != null)
            deleDialog.dismiss();
    }
}
