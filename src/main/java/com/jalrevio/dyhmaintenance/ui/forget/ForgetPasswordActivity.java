/*
 * Password reset screen: it checks the phone number before asking the presenter to send an SMS
 * code, and checks phone, code and matching passwords before submitting the reset. The presenter
 * calls back sendCodeSuccess, which disables the send button and runs a 60-second countdown on a
 * one-second interval, and forgetSuccess, which closes the screen. A toggle switches the first
 * password field between hidden and visible input.
 */
package com.jalrevio.dyhmaintenance.ui.forget;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.utils.PhoneUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordP> implements ForgetPasswordContract.V {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Set in onSubscribe so onNext can stop the interval itself once it reaches tick 60.
     */
    Disposable disposable;

    @Override
    public int getContentLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void setP() {
        mP = new ForgetPasswordP(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_pwd, R.id.send_code, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pwd:
                // With pwdFlag true the tap reveals the password; only etPwd changes, and the
                // confirm field keeps its input type.
                if (pwdFlag) {
                    ivPwd.setImageResource(R.drawable.icon_pwd_see);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivPwd.setImageResource(R.drawable.icon_pwd_secret);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdFlag = !pwdFlag;
                break;
            case R.id.send_code:
                // An invalid number stops here with a toast, so no code request is sent.
                if (!PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    ToastUtils.showShort(this,"请输入正确的手机号码");
                    return;
                }
                mP.sendCode(etPhone.getText().toString());
                break;
            case R.id.bt_submit:
                // Checks run in order, and the first failure shows its toast and returns: phone
                // format, non-empty code, non-empty password, then equal passwords.
                if (!PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    ToastUtils.showShort(this,"请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShort(this,"请输入短信验证码");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText())){
                    ToastUtils.showShort(this,"请输入密码");
                    return;
                }
                // An empty confirm field fails here, since the password was checked non-empty just
                // above.
                if (!etPwd.getText().toString().equals(etPwdAgain.getText().toString())) {
                    ToastUtils.showShort(this,"密码输入不一致");
                    return;
                }
                mP.forgetPassword(etPhone.getText().toString(),etCode.getText().toString(),etPwd.getText().toString());
                break;
        }
    }


    /**
     * 短信获取成功
     */
    @Override
    public void sendCodeSuccess() {
        // Disabling blocks repeat sends while the countdown runs; only tick 60 enables it again.
        sendCode.setEnabled(false);
        //倒计时60s
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RetrofitScheduler.<Long>schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // The label reads 60 at tick 0 and 1 at tick 59; at tick 60 the button is
                        // restored and the interval disposed, so no later ticks arrive.
                        if (tick>=60) {
                            sendCode.setEnabled(true);
                            sendCode.setText("获取验证码");
                            disposable.dispose();
                        } else {
                            // For example, tick 15 gives 60 - 15 = 45 in the label.
                            sendCode.setText((60-tick)+"秒后重新获取");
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
    public void forgetSuccess() {
        finish();
    }

    /**
     * True means the next tap on the eye icon shows the password; the click handler inverts it
     * after each tap.
     */
    boolean pwdFlag = true;
}
