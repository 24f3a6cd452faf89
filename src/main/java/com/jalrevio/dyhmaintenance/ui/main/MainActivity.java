package com.jalrevio.dyhmaintenance.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.event.LoginEvent;
import com.jalrevio.dyhmaintenance.ui.extra.ExtraFragment;
import com.jalrevio.dyhmaintenance.ui.home.HomeFragment;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.mine.MineFragment;
import com.jalrevio.dyhmaintenance.ui.order.OrderFragment;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen with four bottom tabs: home (0), accessories (1), orders (2) and mine (3). The tab
 * fragments are added on first use and then shown or hidden. The int extra "success" (0 home, 2
 * orders) picks the tab, also when the screen is started again (singleTask, onNewIntent).
 */
public class MainActivity extends BaseActivity<MainP> implements MainContract.V {
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_extra)
    TextView tvExtra;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_mine)
    TextView tvMine;

    Fragment[] fragments = new Fragment[4];
    TextView[] tabs;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabs = new TextView[]{tvHome, tvExtra, tvOrder, tvMine};
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        switchTab(getIntent().getIntExtra("success", 0));
    }

    @Override
    public void setP() {
        mP = new MainP(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("success")) {
            switchTab(intent.getIntExtra("success", 0));
        }
    }

    @OnClick({R.id.tv_home, R.id.tv_extra, R.id.tv_order, R.id.tv_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                switchTab(0);
                break;
            case R.id.tv_extra:
                switchTab(1);
                break;
            case R.id.tv_order:
                switchTab(2);
                break;
            case R.id.tv_mine:
                switchTab(3);
                break;
        }
    }

    /**
     * Shows the tab at index and hides the others. Fragments restored by the system are found
     * again by their tag (the index).
     */
    private void switchTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = fragmentManager.findFragmentByTag(String.valueOf(i));
            }
            if (i == index) {
                if (fragments[i] == null) {
                    fragments[i] = createFragment(i);
                    transaction.add(R.id.fl_content, fragments[i], String.valueOf(i));
                } else {
                    transaction.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(Color.parseColor(i == index ? "#43A2FE" : "#202020"));
        }
        // Events can switch the tab while another screen is on top (state already saved).
        transaction.commitAllowingStateLoss();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new ExtraFragment();
            case 2:
                return new OrderFragment();
            case 3:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Posted by ApiFunction when the session has timed out: forgets the login and leaves every
     * screen for the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LoginEvent.OnLogoutEvent event) {
        // Several requests may time out together; the first event is enough.
        if (isFinishing()) {
            return;
        }
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "login");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "token");
        Intent intent = new Intent(this, LoginActivity.class);
        // Clears the whole task, including a screen opened on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtils.startActivity(this, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
