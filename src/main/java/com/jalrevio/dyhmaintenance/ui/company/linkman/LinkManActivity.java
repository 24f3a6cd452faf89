/*
 * Shows a company's contacts in a pull-to-refresh list and lets the user add one through a dialog
 * or delete one with a long press. The company id arrives as an intent extra and is passed to
 * LinkManP for every load and add. LinkManP answers through setData, addSuccess or deleSuccess.
 * Both success callbacks start a refresh, and its listener reloads the list, so after a change the
 * screen shows the list as fetched again from the server.
 */
package com.jalrevio.dyhmaintenance.ui.company.linkman;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LinkManActivity extends BaseActivity<LinkManP> implements LinkManContract.V {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    CommonRecyclerAdapter<LinkManRes.ContactsBean> adapter;
    /**
     * Set from the intent in initData and reused by every reload and every add.
     */
    String companyId="";
    /**
     * Kept in a field so its own buttons and onDestroy can dismiss it; each long press replaces it
     * with a new dialog.
     */
    AlertDialog deleDialog;
    /**
     * The list handed to the adapter; setData refills it in place and then notifies the adapter,
     * so this instance is never swapped out.
     */
    List<LinkManRes.ContactsBean> contacts = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_link_man;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<LinkManRes.ContactsBean>(this, R.layout.item_link_man, contacts) {
            @Override
            protected void convert(ViewHolder holder, LinkManRes.ContactsBean contactsBean, int position) {
                holder.setText(R.id.name, contactsBean.contactName);
                holder.setText(R.id.tel, contactsBean.contactPhone);
            }
        };
        // The position is captured when the dialog opens; confirming sends that contact's id to
        // LinkManP, and a successful delete leads to deleSuccess.
        adapter.setItemLongClickListener((view, position) -> {
            deleDialog = new AlertDialog.Builder(this)
                    .setMessage("确认删除此条开票信息？")
                    .setPositiveButton("确认", (dialog, which) -> {
                        deleDialog.dismiss();
                        mP.deleLinkMan(contacts.get(position).contactId);
                    }).setNegativeButton("取消", (dialog, which) -> {
                        deleDialog.dismiss();
                    }).create();
            deleDialog.show();
        });
        rvContent.setAdapter(adapter);
        // Only pull-down refresh is used; load-more is off because setData replaces the whole list
        // each time.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setHeaderView(new SinaRefreshView(this));
        // Runs on a user pull and after startRefresh in addSuccess or deleSuccess; setData ends
        // the animation with finishRefreshing.
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mP.getLinkManData(companyId);
            }
        });
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is missing, and that value then goes to every
        // load and add.
        companyId = getIntent().getStringExtra("companyId");
        mP.getLinkManData(companyId);
    }

    @Override
    public void setP() {
        mP = new LinkManP(this);
    }

    @OnClick({R.id.iv_back, 2131230779})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add:
                // Name and phone are asked in a plain dialog; the server checks them.
                LinearLayout form = new LinearLayout(this);
                form.setOrientation(LinearLayout.VERTICAL);
                EditText etName = new EditText(this);
                etName.setHint("联系人姓名");
                EditText etTel = new EditText(this);
                etTel.setHint("联系电话");
                etTel.setInputType(InputType.TYPE_CLASS_PHONE);
                form.addView(etName);
                form.addView(etTel);
                new AlertDialog.Builder(this)
                        .setTitle("添加联系人")
                        .setView(form)
                        .setPositiveButton("确认", (dialog, which) -> {
                            // The fields are sent as typed, empty ones included; a successful add
                            // leads to addSuccess.
                            mP.addLinkMan(companyId, etName.getText().toString(), etTel.getText().toString());
                        }).setNegativeButton("取消", null)
                        .show();
                break;
        }
    }


    @Override
    public void setData(LinkManRes linkManRes) {
        // Clearing and refilling the same list keeps the adapter bound to it; an empty contacts
        // list clears the screen.
        contacts.clear();
        contacts.addAll(linkManRes.contacts);
        adapter.notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
    }

    @Override
    public void deleSuccess() {
        ToastUtils.showShort(this,"删除成功");
        // startRefresh shows the header and fires the refresh listener, which reloads the list
        // from the server.
        twinkRefresh.startRefresh();
    }

    @Override
    public void addSuccess() {
        ToastUtils.showShort(this, "添加成功");
        twinkRefresh.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delete dialog may still be showing here; dismissing it keeps it from outliving the
        // activity.
        if (deleDialog != null) {
            deleDialog.dismiss();
        }
    }
}
