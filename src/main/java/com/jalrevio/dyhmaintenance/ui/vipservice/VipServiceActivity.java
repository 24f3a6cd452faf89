/*
 * Shows the user's VIP status and two tabbed lists: the rights the user holds, and purchasable
 * packages, each with a nested list of services. Own rights load at start; packages load on a
 * visit to the second tab. A package's buy button opens a bottom sheet where tapping term 1, 2 or
 * 3 fetches a price, and the sheet's buy button then requests an order that is handed to
 * CashierActivity. The sheet and its price label are kept in fields so later presenter callbacks
 * can reach them.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.BuyVipServiceRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MoreVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MyVipRes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VipServiceActivity extends BaseActivity<VipServiceP> implements VipServiceContract.V {

    @BindView(R.id.title_my_rights)
    TextView titleMyRights;
    @BindView(R.id.title_more_rights)
    TextView titleMoreRights;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.icon_vip)
    ImageView iconVip;
    @BindView(R.id.servce_time)
    TextView servceTime;
    @BindView(R.id.rv_rights)
    RecyclerView rvRights;
    @BindView(R.id.rv_more_rights)
    RecyclerView rvMoreRights;
    @BindView(R.id.service_buy)
    TextView serviceBuy;

    /**
     * rightData is the list the rights adapter holds; setMyRightsData clears and refills this same
     * instance, so notifyDataSetChanged sees the new rows.
     */
    CommonRecyclerAdapter<MyVipRes.PrivilegesBean> rightAdapter;
    List<MyVipRes.PrivilegesBean> rightData = new ArrayList<>();

    CommonRecyclerAdapter<MoreVipRes.PrivilegesBean> moreAdapter;
    /**
     * Same arrangement as rightData: setMoreData refills this instance in place for moreAdapter.
     */
    List<MoreVipRes.PrivilegesBean> privileges = new ArrayList<>();

    /**
     * buyVipDialog, buyVipView and price point at the dialog opened last; each buy tap replaces
     * them, and setVipPrice and gotoPayVip use whatever they hold at that moment.
     */
    BottomSheetDialog buyVipDialog;
    View buyVipView;
    /**
     * Set only after a package list arrives; until then each tap on the more-rights tab sends a
     * new request, including repeat taps before the first reply.
     */
    boolean hasMoreData = false; //更多权益是否已加载
    TextView price;
    /**
     * Term chosen in the open dialog, "1" to "3", or empty when none is picked; the dialog's buy
     * button does nothing while it is empty.
     */
    String buyTerm = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_vip_service;
    }

    @Override
    public void initView() {
        rvRights.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new CommonRecyclerAdapter<MyVipRes.PrivilegesBean>(this, R.layout.item_rights, rightData) {
            @Override
            protected void convert(ViewHolder holder, MyVipRes.PrivilegesBean privilegeBean, int position) {
                holder.setImageURI(R.id.icon_rights, AppConstant.IMG_ROOT_URL + privilegeBean.serviceImage);
                holder.setText(R.id.rights_name, privilegeBean.serviceName);
                holder.setText(R.id.rights_desc, privilegeBean.serviceIntro);
            }
        };
        rvRights.setAdapter(rightAdapter);

        rvMoreRights.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new CommonRecyclerAdapter<MoreVipRes.PrivilegesBean>(this, R.layout.item_more_rights, privileges) {
            @Override
            protected void convert(ViewHolder holder, MoreVipRes.PrivilegesBean packageBean, int position) {
                holder.setText(R.id.right_level, packageBean.packageName);

                RecyclerView recyclerView = holder.getRecyclerView(R.id.rv_contents);
                recyclerView.setLayoutManager(new LinearLayoutManager(VipServiceActivity.this));
                CommonRecyclerAdapter<MoreVipRes.PrivilegesBean.ServicesBean> adapter = new CommonRecyclerAdapter<MoreVipRes.PrivilegesBean.ServicesBean>(VipServiceActivity.this, R.layout.item_rights, packageBean.privileges) {
                    @Override
                    protected void convert(ViewHolder holder, MoreVipRes.PrivilegesBean.ServicesBean vipRightsBean, int position) {
                        holder.setImageURI(R.id.icon_rights, AppConstant.IMG_ROOT_URL + vipRightsBean.serviceImage);
                        holder.setText(R.id.rights_name, vipRightsBean.serviceName);
                        holder.setText(R.id.rights_desc, vipRightsBean.serviceIntro);
                    }
                };
                recyclerView.setAdapter(adapter);

                holder.setOnClickListener(R.id.buy_vip, view -> {
                    // Clearing the term makes a freshly opened dialog require a term pick before
                    // buying, even if one was picked in a dialog opened earlier.
                    buyTerm = "";
                    //购买Vip
                    buyVipView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_vip, null);
                    buyVipDialog = new BottomSheetDialog(getContext());
                    buyVipDialog.setContentView(buyVipView);

                    // After setContentView the content view's parent is the bottom sheet
                    // container, so its behavior can be driven: expanded when shown, so the whole
                    // sheet appears at once, and collapsed again on dismiss.
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) buyVipView.getParent());
                    buyVipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    });
                    buyVipDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                        }
                    });

                    TextView name = buyVipView.findViewById(R.id.vip_name);
                    TextView vip_year_1 = buyVipView.findViewById(R.id.vip_year_1);
                    TextView vip_year_2 = buyVipView.findViewById(R.id.vip_year_2);
                    TextView vip_year_3 = buyVipView.findViewById(R.id.vip_year_3);
                    price = buyVipView.findViewById(R.id.vip_price);


                    Button buy = buyVipView.findViewById(R.id.bt_buy);

                    // The dialog repeats the name shown on the screen, taking whatever text the
                    // name view holds when the dialog opens.
                    name.setText(tvName.getText().toString());


                    // The three term buttons work alike: the tapped one gets the primary shape and
                    // #43A2FE text, the other two reset to gray and #202020, a price request for
                    // this package and term is sent, and buyTerm is set. Quick taps send one
                    // request per tap, and each reply overwrites the price label in turn.
                    vip_year_1.setOnClickListener(v -> {
                        vip_year_1.setBackgroundResource(R.drawable.shape_rect_primary);
                        vip_year_1.setTextColor(Color.parseColor("#43A2FE"));
                        vip_year_2.setBackgroundResource(R.drawable.shape_rect_gray);
                        vip_year_2.setTextColor(Color.parseColor("#202020"));
                        vip_year_3.setBackgroundResource(R.drawable.shape_rect_gray);
                        vip_year_3.setTextColor(Color.parseColor("#202020"));

                        mP.getVipService(packageBean.packageId, "1");
                        buyTerm ="1";
                    });

                    vip_year_2.setOnClickListener(v -> {
                        vip_year_2.setBackgroundResource(R.drawable.shape_rect_primary);
                        vip_year_2.setTextColor(Color.parseColor("#43A2FE"));
                        vip_year_1.setBackgroundResource(R.drawable.shape_rect_gray);
                        vip_year_1.setTextColor(Color.parseColor("#202020"));
                        vip_year_3.setBackgroundResource(R.drawable.shape_rect_gray);
                        vip_year_3.setTextColor(Color.parseColor("#202020"));

                        mP.getVipService(packageBean.packageId, "2");
                        buyTerm ="2";
                    });

                    vip_year_3.setOnClickListener(v -> {
                        vip_year_3.setBackgroundResource(R.drawable.shape_rect_primary);
                        vip_year_3.setTextColor(Color.parseColor("#43A2FE"));
                        vip_year_1.setBackgroundResource(R.drawable.shape_rect_gray);
                        vip_year_1.setTextColor(Color.parseColor("#202020"));
                        vip_year_2.setBackgroundResource(R.drawable.shape_rect_gray);
                        vip_year_2.setTextColor(Color.parseColor("#202020"));

                        mP.getVipService(packageBean.packageId, "3");
                        buyTerm ="3";
                    });

                    // The order uses the package of the row whose buy button opened this dialog
                    // and the term tapped last.
                    buy.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(buyTerm)){
                            mP.buyVipService(packageBean.packageId, buyTerm);
                        }
                    });
                    buyVipDialog.show();
                });
            }
        };
        rvMoreRights.setAdapter(moreAdapter);
    }

    @Override
    public void initData() {
        // Only own rights load at start; the package list waits for the more-rights tab.
        mP.getMyVipData();
    }

    @Override
    public void setP() {
        mP = new VipServiceP(this);
    }

    @OnClick({R.id.iv_back, R.id.title_more_rights, R.id.title_my_rights, R.id.service_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.title_more_rights:
                titleMoreRights.setTextColor(Color.parseColor("#43A2FE"));
                titleMyRights.setTextColor(Color.parseColor("#202020"));

                if (!hasMoreData){
                    mP.getMoreVipData();
                }
                rvRights.setVisibility(View.GONE);
                rvMoreRights.setVisibility(View.VISIBLE);
                break;
            case R.id.title_my_rights:
                titleMyRights.setTextColor(Color.parseColor("#43A2FE"));
                titleMoreRights.setTextColor(Color.parseColor("#202020"));
                rvRights.setVisibility(View.VISIBLE);
                rvMoreRights.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setMyRightsData(MyVipRes myVipRes) {
        // Image fields hold paths that are appended to AppConstant.IMG_ROOT_URL before loading.
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + myVipRes.headImage).into(ivHead);
        tvName.setText(myVipRes.userName);
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + myVipRes.customerLevelImage).into(iconVip);
        tvLevel.setText(myVipRes.customerLevelName);
        // The expiry date is shown after a fixed label.
        servceTime.setText("服务有效期至：" + myVipRes.serviceExpiredDate);

        rightData.clear();
        rightData.addAll(myVipRes.privileges);
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMoreData(MoreVipRes moreVipRes) {
        privileges.clear();
        privileges.addAll(moreVipRes.privileges);
        moreAdapter.notifyDataSetChanged();
        // The flag is set only here, after the list has been filled, so a reply that never arrives
        // lets the next tab tap ask again.
        hasMoreData = true;
    }

    @Override
    public void setVipPrice(String realPayMoney) {
        // Reached only from a term tap inside a dialog, so price already points at that dialog's
        // label.
        price.setText(realPayMoney);
    }

    @Override
    public void gotoPayVip(BuyVipServiceRes buyVipServiceRes) {
        Intent intent = new Intent(this, CashierActivity.class);
        // The amount sent to the cashier is the text of the price label, not a value from the
        // order response.
        intent.putExtra("orderMoney", price.getText().toString());
        intent.putExtra("orderId", buyVipServiceRes.orderId);
        intent.putExtra("scene","02");
        startActivity(intent);
        // After starting the cashier, the dialog is dismissed and this screen finished, so going
        // back from the cashier does not return here.
        buyVipDialog.dismiss();
        finish();
    }

}
