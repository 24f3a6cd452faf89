/*
 * Settings screen: initView fills the phone, image-cache size and version labels from AppConstant
 * and the Glide cache helper, and one click handler serves the back arrow, the two edit rows,
 * cache clearing and logout. Logout runs in a fixed order. The server request goes out through
 * SettingP first, then the "login" and "token" preferences are removed, the login screen is
 * started and this activity finishes.
 */
package com.jalrevio.dyhmaintenance.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.modifymobile.ModifyMobileActivity;
import com.jalrevio.dyhmaintenance.ui.modifypwd.ModifyPwdActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.GlideCacheUtil;
import com.jalrevio.dyhmaintenance.utils.PhoneUtil;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

public class SettingActivity extends BaseActivity<SettingP> implements SettingContract.V {
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        tvMobile.setText(PhoneUtil.secretNumber(AppConstant.phoneNumber));
        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(App.getAppInstance()));
        tvVersion.setText(AppConstant.version);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setP() {
        // SettingP gets this activity as its view; its logout uses it to call bindUntilEvent.
        mP = new SettingP(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_modify_pwd, R.id.rl_modify_mobile, R.id.rl_clear_cache, R.id.bt_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_modify_pwd://修改密码
                ActivityUtils.startActivity(this, new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.rl_modify_mobile://修改手机号
                ActivityUtils.startActivity(this, new Intent(this, ModifyMobileActivity.class));
                break;
            case R.id.rl_clear_cache://清除缓存
                // The cache is cleared at once, but the toast and label change wait 1500 ms. The
                // label is set to the fixed text "0KB" and is not measured again with
                // getCacheSize.
                GlideCacheUtil.getInstance().clearImageAllCache(App.getAppInstance());
                // The no-argument Handler uses the looper of the thread it is created on, which is
                // the main thread for click callbacks, so the delayed block may touch tvCache.
                new Handler().postDelayed(() -> {
                    ToastUtils.showShort(App.getAppInstance(), "清除缓存成功");
                    tvCache.setText("0KB");
                }, 1500);
                break;
            case R.id.bt_logout://退出登录

                // The result of logout is not awaited: whatever the server answers, the local
                // login data is removed and the login screen opened in this same click.
                mP.logout();
                //移除用户登录信息
                PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "login");
                PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "token");
                //回到登录页面
                ActivityUtils.startActivity(this, new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }
}
