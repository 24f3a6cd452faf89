/*
 * Shows the customer's profile page: on every resume it asks its presenter to load data, and
 * setData fills the avatar, level icon, name and level text and copies profile fields into
 * AppConstant's shared static fields for other screens. Each tapped row either opens a native
 * activity, opens DYHWebActivity with a fixed document URL and title, or, for the service row,
 * shows a call-confirmation dialog that dials the service number from the loaded MineRes.
 * ButterKnife binds the views after the base class inflates the layout and unbinds them when the
 * view is destroyed.
 */
package com.jalrevio.dyhmaintenance.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseFragment;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.address.AddressActivity;
import com.jalrevio.dyhmaintenance.ui.collection.CollectionActivity;
import com.jalrevio.dyhmaintenance.ui.company.CompanyActivity;
import com.jalrevio.dyhmaintenance.ui.coupon.CouponActivity;
import com.jalrevio.dyhmaintenance.ui.mine.bean.MineRes;
import com.jalrevio.dyhmaintenance.ui.mycomment.MyCommentActivity;
import com.jalrevio.dyhmaintenance.ui.setting.SettingActivity;
import com.jalrevio.dyhmaintenance.ui.suggestion.SuggestionActivity;
import com.jalrevio.dyhmaintenance.ui.ticket.TicketInfoActivity;
import com.jalrevio.dyhmaintenance.ui.user.UserInfoActivity;
import com.jalrevio.dyhmaintenance.ui.vipservice.VipServiceActivity;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment<MineP> implements MineContract.V {
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.icon_vip)
    ImageView iconVip;
    /**
     * Kept from onCreateView to onDestroyView so the bindings made on that view can be released
     * together with it.
     */
    Unbinder unbinder;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume rather than once, so the header is reloaded whenever the user comes
        // back from one of the screens opened below; mP is the presenter created in setP.
        mP.getMineData();
    }

    @Override
    public void setP() {
        // Makes this fragment the view of a new MineP; onResume later calls getMineData on it.
        mP = new MineP(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout here; binding must follow that and come before the
        // view is returned, or the @BindView fields stay null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references after the base teardown so the fragment no longer
        // points into the destroyed view hierarchy.
        unbinder.unbind();
    }

    /**
     * Dismissed in onDestroy, so a dialog still showing is not left open once the fragment goes
     * away.
     */
    AlertDialog alertDialog;

    @OnClick({R.id.ll_mine_info, R.id.ll_mine_company, R.id.ll_mine_progress, R.id.ll_mine_ticket, R.id.ll_vip_service, R.id.ll_mine_money, R.id.ll_mine_coupon, R.id.ll_mine_collect, R.id.ll_mine_comment, R.id.ll_mine_service, R.id.ll_mine_suggestion, R.id.ll_mine_setting, R.id.ll_mine_ensure, R.id.ll_mine_privacy, R.id.ll_mine_addr, R.id.ll_mine_about})
    public void onViewClicked(View view) {
        Intent intent;
        // Native pages start through ActivityUtils.startActivity, while web documents use the
        // fragment's own startActivity with url and title extras for DYHWebActivity.
        switch (view.getId()) {
            case R.id.ll_mine_info:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.ll_mine_company:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), CompanyActivity.class));
                break;
            case R.id.ll_mine_progress:
                // Every web document row has this shape: the page address goes in the url extra
                // and a fixed Chinese heading in title, here "service process".
                intent = new Intent(getContext(), DYHWebActivity.class);
                intent.putExtra("url", "https://admin.maintenance.example/app/document/toWorkflow?id=8");
                intent.putExtra("title", "服务流程");
                startActivity(intent);
                break;
            case R.id.ll_vip_service:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), VipServiceActivity.class));
                break;
            case R.id.ll_mine_ticket:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), TicketInfoActivity.class));
                break;
            case R.id.ll_mine_coupon:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.ll_mine_money:
                intent = new Intent(getContext(), DYHWebActivity.class);
                intent.putExtra("url", "https://admin.maintenance.example/app/document/toRates?id=10");
                intent.putExtra("title", "收费标准");
                startActivity(intent);
                break;
            case R.id.ll_mine_collect:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), CollectionActivity.class));
                break;
            case R.id.ll_mine_comment:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), MyCommentActivity.class));
                break;
            case R.id.ll_mine_service:
                // The dialog reads mModel, so this row does nothing until setData has run once.
                if (mModel == null) {
                    break;
                }
                // The dialog is built on the first tap only, so its message keeps the service
                // number from the MineRes present at that moment; later taps show the same dialog
                // again.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(getContext())
                            .setTitle("联系客服")
                            .setMessage("是否拨打 " + mModel.servicePhoneNumber)
                            .setNegativeButton("取消", (dialog, which) -> {
                                alertDialog.dismiss();
                            })
                            .setPositiveButton("确认", (dialog, which) -> {
                                // ACTION_CALL dials straight away and needs the CALL_PHONE
                                // permission. This dialog is the only confirmation the user gets;
                                // until the permission is granted, confirm asks for it instead,
                                // and the next confirm calls.
                                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // Returns before any call intent is built, so nothing is
                                    // dialed on this tap; 1 is the request code that comes back
                                    // with the permission result.
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                }
                                Intent callIntent = new Intent();
                                callIntent.setAction(Intent.ACTION_CALL);
                                // The lambda reads mModel when confirm is pressed, so the dialed
                                // number comes from the current MineRes, while the message text
                                // was fixed when the dialog was built.
                                callIntent.setData(Uri.parse("tel:" + mModel.servicePhoneNumber));
                                startActivity(callIntent);
                                alertDialog.dismiss();
                            }).create();
                }
                alertDialog.show();
                break;
            case R.id.ll_mine_suggestion:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), SuggestionActivity.class));
                break;
            case R.id.ll_mine_setting:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_mine_ensure:
                intent = new Intent(getContext(), DYHWebActivity.class);
                intent.putExtra("url", "https://admin.maintenance.example/app/document/toService?id=7");
                intent.putExtra("title", "服务保障");
                startActivity(intent);
                break;
            case R.id.ll_mine_privacy:
                intent = new Intent(getContext(), DYHWebActivity.class);
                intent.putExtra("url", "https://admin.maintenance.example/app/document/toPrivacy?id=9");
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
                break;
            case R.id.ll_mine_addr:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), AddressActivity.class));
                break;
            case R.id.ll_mine_about:
                intent = new Intent(getContext(), DYHWebActivity.class);
                intent.putExtra("url", "https://admin.maintenance.example/app/document/toAboutus?id=5");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
        }
    }

    /**
     * Latest profile from setData; it stays null until the first load, which the service row
     * checks before building its dialog.
     */
    MineRes mModel;

    @Override
    public void setData(MineRes mineRes) {
        // The whole response is kept for the service dialog before its fields are spread into
        // AppConstant.
        mModel = mineRes;
        // AppConstant's static fields are shared app state; ModifyMobileActivity, for one, shows
        // AppConstant.phoneNumber, so these copies are what other screens read.
        AppConstant.headImage = mineRes.headImage;
        AppConstant.customerId = mineRes.customerId;
        AppConstant.customerName = mineRes.customerName;
        AppConstant.phoneNumber = mineRes.phoneNumber;
        AppConstant.gender = mineRes.gender;
        AppConstant.birthday = mineRes.birthday;
        // Image fields hold paths that are appended to IMG_ROOT_URL before loading;
        // Glide.with(this) ties each load to this fragment's lifecycle.
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + mineRes.headImage).into(ivHead);
        Glide.with(this).load(AppConstant.IMG_ROOT_URL + mineRes.customerLevelImage).into(iconVip);
        tvName.setText(mineRes.customerName);
        tvLevel.setText(mineRes.customerLevelName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // alertDialog is still null if the service row was never tapped, hence the check.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
