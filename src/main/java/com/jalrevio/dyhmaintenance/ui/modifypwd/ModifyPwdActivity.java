/*
 * Lets a signed-in user set a new password for the phone number held in AppConstant.phoneNumber.
 * Every tap goes through one click handler: send-code asks ModifyPwdP to request a security code,
 * and save checks the three fields before asking ModifyPwdP to submit. The presenter answers
 * through sendCodeSuccess, which starts a resend countdown on the button, or through
 * modifySuccess, which clears the stored session and returns to the login screen.
 */
package com.jalrevio.dyhmaintenance.ui.modifypwd;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ModifyPwdActivity extends BaseActivity<ModifyPwdP> implements ModifyPwdContract.V {
    @BindView(R.id.title_mobile)
    TextView titleMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;

    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        titleMobile.setText("已验证手机号码:" + AppConstant.phoneNumber);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setP() {
        mP = new ModifyPwdP(this);
    }

    @OnClick({R.id.bt_save, R.id.iv_back, R.id.iv_pwd, R.id.send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // The checks run in order and stop at the first failure, each with its own toast:
                // empty code, then empty password, then a mismatch. For example, password "abc"
                // with an empty confirmation passes the second check and fails the third.
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShort(this, "请输入验证码");
                } else if (TextUtils.isEmpty(etPwd.getText())) {
                    ToastUtils.showShort(this, "请输入密码");
                } else if (!etPwd.getText().toString().equals(etPwdAgain.getText().toString())) {
                    ToastUtils.showShort(this, "密码输入不一致");
                } else {
                    mP.modifyPwd(AppConstant.phoneNumber, etCode.getText().toString(), etPwd.getText().toString());
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pwd:
                // pwdFlag starts true, so the first tap shows the password in clear text with the
                // eye icon, and the next tap masks it again. Only etPwd is switched; the
                // confirmation field keeps its own input type.
                if (pwdFlag) {
                    ivPwd.setImageResource(R.drawable.icon_pwd_see);
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    ivPwd.setImageResource(R.drawable.icon_pwd_secret);
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                pwdFlag = !pwdFlag;
                break;
            case R.id.send_code:
                // A number that fails PhoneUtil.isPhoneNumber sends no request and shows no
                // message.
                if (PhoneUtil.isPhoneNumber(AppConstant.phoneNumber)) {
                    mP.sendCode(AppConstant.phoneNumber);
                }
                break;
        }
    }

    /**
     * Holds the countdown subscription so that onNext can stop its own timer when it reaches the
     * end.
     */
    Disposable disposable;
    boolean pwdFlag = true;

    @Override
    public void sendCodeSuccess() {
        sendCode.setEnabled(false);
        Observable.interval(1, TimeUnit.SECONDS).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RetrofitScheduler.<Long>schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // interval emits 0 after the first second, so the label reads 60, then 59,
                        // down to 1 at tick 59. At tick 60, about 61 seconds in, the label is
                        // restored, the button is enabled again and the timer is disposed. The
                        // button stays disabled until then, and binding to DESTROY ends the timer
                        // if the screen closes first.
                        if (tick >= 60) {
                            sendCode.setEnabled(true);
                            sendCode.setText("获取验证码");
                            disposable.dispose();
                        } else {
                            sendCode.setText(60 - tick + "秒后重新获取");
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
        // The "token" and "login" preferences are removed and the other activities are closed
        // before the login screen opens, so the user has to sign in again with the new password.
        ToastUtils.showShort(this, "密码修改成功，请重新登录");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "token");
        PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "login");
        ActivityManager.getInstance().finishOtherActivities();
        ActivityUtils.startActivity(this, new Intent(this, LoginActivity.class));
        finish();
    }
}
