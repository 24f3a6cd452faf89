/*
 * First registration step: it checks a phone number, asks the presenter to send a verification
 * code, runs a 60-second resend countdown, and hands phone and code on to RegisterDetailActivity.
 * Taps arrive in onViewClicked, and the code request goes through RegisterP, which calls back
 * sendCodeSuccess on success to start the countdown. The agreement flag isAgree must be on before
 * the next step opens. The countdown subscription ends after 60 ticks or when the activity is
 * destroyed.
 */
package com.jalrevio.dyhmaintenance.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.register.detail.RegisterDetailActivity;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.PhoneUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity<RegisterP> implements RegisterContract.V {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.agree_privacy)
    ImageView agreePrivacy;
    /**
     * Holds the countdown subscription so onNext can stop the timer from inside its own observer
     * once the 60 ticks are reached.
     */
    Disposable disposable;

    /**
     * Agreement starts as accepted; each tap on the agreement icon flips it and swaps the icon,
     * and bt_next refuses to continue while it is false.
     */
    boolean isAgree = true;

    @Override
    public int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Drawing under the status bar and making it transparent uses calls available from
        // Lollipop on, so older releases keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setP() {
        mP = new RegisterP(this);
    }

    @OnClick({R.id.iv_back, R.id.send_code, R.id.bt_next, R.id.agree_privacy, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出
                finish();
                break;
            case R.id.send_code:
                // The number is validated before any request is sent; an invalid one only shows a
                // toast, and the send button stays enabled.
                if (PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    mP.sendCode(etPhone.getText().toString());
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号码");
                }
                break;
            case R.id.agree_privacy://注册协议及隐私政策
                isAgree = !isAgree;
                agreePrivacy.setImageResource(isAgree ? R.drawable.icon_pwd_selected : R.drawable.icon_pwd);
                break;
            case R.id.tv_privacy://注册协议及隐私政策
                Intent privacy = new Intent(this, DYHWebActivity.class);
                privacy.putExtra("url", "https://admin.portal.example/document/toProtocol?id=1");
                privacy.putExtra("title", "注册协议及隐私政策");
                startActivity(privacy);
                break;
            case R.id.bt_next://下一步
                // Checks run in the order phone, code, agreement and stop at the first failure.
                // The code is only checked for being non-empty here, and both values travel as the
                // extras "phone" and "code" to the next step.
                if (!PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    ToastUtils.showShort(this, "请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShort(this, "请输入验证码");
                    return;
                }
                if (!isAgree) {
                    ToastUtils.showShort(this, "请同意注册协议及隐私政策");
                    return;
                }
                Intent intent = new Intent(this, RegisterDetailActivity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                intent.putExtra("code", etCode.getText().toString());
                ActivityUtils.startActivity(RegisterActivity.this, intent);
                break;
        }
    }

    @Override
    public void sendCodeSuccess() {
        // Disabled right away so the code cannot be requested again while the countdown runs.
        sendCode.setEnabled(false);
        // interval emits 0, 1, 2 and so on, one second apart, starting one second after
        // subscription; binding to DESTROY stops it together with the activity.
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RetrofitScheduler.<Long>schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Example: tick 0 shows 60 and tick 59 shows 1, while tick 60, about 61
                        // seconds after the send, restores the button text, re-enables it and
                        // disposes the timer.
                        if (tick >= 60) {
                            sendCode.setEnabled(true);
                            sendCode.setText("获取验证码");
                            disposable.dispose();
                        } else {
                            sendCode.setText((60 - tick) + "秒后重新获取");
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
}
