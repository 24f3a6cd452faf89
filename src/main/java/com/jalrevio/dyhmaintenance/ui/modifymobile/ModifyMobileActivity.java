/*
 * Lets the user change the login phone number: it shows the current number from AppConstant,
 * checks input, and passes requests to ModifyMobileP. When the presenter reports a sent code, the
 * send button is disabled for a 60-second countdown driven by an Rx interval; when it reports a
 * completed change, five stored preference entries are cleared, other activities are finished and
 * the login screen opens. Both actions need a number that PhoneUtil accepts, and submit also needs
 * a non-empty code, before any request is made.
 */
package com.jalrevio.dyhmaintenance.ui.modifymobile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.ActivityManager;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.PhoneUtil;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ModifyMobileActivity extends BaseActivity<ModifyMobileP> implements ModifyMobileContract.V {
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_mobile;
    }

    @Override
    public void initView() {
        // AppConstant.phoneNumber is filled by the mine screen's setData; this shows whatever
        // value it holds when the view is set up.
        tvMobile.setText("修改后，下次需使用新手机号登录！\n现手机号：" + AppConstant.phoneNumber);
    }

    @Override
    public void initData() {

    }

    /**
     * Handle for the running countdown, taken in onSubscribe so onNext can stop the timer itself.
     */
    Disposable disposable;

    @Override
    public void sendCodeSuccess() {
        // Disabled first, so taps on the send button do nothing while this countdown runs.
        sendCode.setEnabled(false);
        // interval emits 0, 1, 2 and so on one second apart, the first after one second;
        // bindUntilEvent(DESTROY) ends the stream if the activity is destroyed mid-count.
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RetrofitScheduler.schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Tick 0 shows 60, tick 59 shows 1, and tick 60 restores the button and
                        // disposes, so the button comes back about 61 seconds after the code was
                        // sent.
                        if (tick >= 60) {
                            sendCode.setEnabled(true);
                            sendCode.setText("发送验证码");
                            disposable.dispose();
                        } else {
                            // 60l is a long literal; since + groups left to right, 60 - tick is
                            // worked out first and then joined to the text, so tick 5 shows 55.
                            sendCode.setText(60l - tick + "秒后重新发送");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void modifySuccess() {
        ToastUtils.showShort(this, "手机号码修改成功，请重新登录");
        // All five keys are removed before the login screen opens, so it starts without these
        // stored values.
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "token");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "login");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "remember");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "password");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "phone");
        // Other activities are closed before LoginActivity starts, and this one finishes last.
        ActivityManager.getInstance().finishOtherActivities();
        ActivityUtils.startActivity(this, new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void setP() {
        mP = new ModifyMobileP(this);
    }

    @OnClick({R.id.iv_back, R.id.send_code, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_code:
                // The field text is read again at click time; only a number PhoneUtil accepts
                // reaches the presenter.
                if (PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    mP.sendCode(etPhone.getText().toString());
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号码");
                }
                break;
            case R.id.bt_submit:
                if (!PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    ToastUtils.showShort(this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShort(this, "请输入短信验证码");
                } else {
                    mP.updateMobile(etPhone.getText().toString(), etCode.getText().toString());
                }
                break;
        }
    }


}
