/*
 * Login screen that checks the phone and password, hands them to LoginP, and on success saves them
 * to shared preferences and opens MainActivity. initData jumps straight to MainActivity when the
 * preference "login" is true, which LoginP sets after a successful reply, and otherwise prefills
 * the fields from saved values. The isRemember flag mirrors the "remember" preference and decides
 * whether the password is saved in loginSuccess and restored in initData; the remember_pwd toggle
 * keeps flag and preference in step. Both text fields clear themselves when their right-hand icon
 * is tapped.
 */
package com.jalrevio.dyhmaintenance.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.ui.forget.ForgetPasswordActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.register.RegisterActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.PhoneUtil;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity extends BaseActivity<LoginP> implements LoginContract.V {


    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.et_pwd)
    MaterialEditText etPwd;
    @BindView(R.id.remember_pwd)
    ImageView rememberPwd;

    /**
     * Starts as true to match the default used when the "remember" preference is read.
     */
    boolean isRemember = true;

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

        // From Lollipop on, the content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, used here as a clear
                // button.
                Drawable drawable = etPhone.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A release whose x lies inside the icon's width from the right padding edge
                // counts as a tap on it; with width 600, right padding 20 and a 40-pixel icon, any
                // x above 540 clears the text. Returning false lets the field still handle the
                // touch itself.
                if (event.getX() > etPhone.getWidth() - etPhone.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    etPhone.setText("");
                }
                return false;
            }
        });

        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = etPwd.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Same right-icon clearing rule as the phone field, applied to the password field.
                if (event.getX() > etPwd.getWidth() - etPwd.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    etPwd.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // A stored login flag sends the user straight to the main screen.
        if (PreferencesUtils.getValueOfSharedPreferences(App.getAppInstance(), "login", false)) {
            ActivityUtils.startActivity(LoginActivity.this, new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }

        // The password is restored only while remembering is on; the phone is always restored,
        // falling back to an empty string.
        isRemember = PreferencesUtils.getValueOfSharedPreferences(App.getAppInstance(), "remember", true);
        if (isRemember) {
            String password = PreferencesUtils.getValueOfSharedPreferences(App.getAppInstance(), "password", "");
            etPwd.setText(password);
        }
        etPhone.setText(PreferencesUtils.getValueOfSharedPreferences(App.getAppInstance(), "phone", ""));

    }

    @Override
    public void loginSuccess() {
        // The phone is saved on every success, the password only while remembering is on.
        if (isRemember) {
            PreferencesUtils.addToSharedPreferences(App.getAppInstance(), "password", etPwd.getText().toString());
        }
        PreferencesUtils.addToSharedPreferences(App.getAppInstance(), "phone", etPhone.getText().toString());
        ActivityUtils.startActivity(LoginActivity.this, new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void setP() {
        mP = new LoginP(this);

    }

    @OnClick({R.id.tv_register, R.id.bt_login, R.id.forget_pwd, R.id.iv_back, R.id.remember_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                ActivityUtils.startActivity(LoginActivity.this, new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.bt_login:
                // Checks stop at the first failure, so a single toast appears and no request is
                // sent.
                if (!PhoneUtil.isPhoneNumber(etPhone.getText().toString())) {
                    ToastUtils.showShort(LoginActivity.this, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText())) {
                    ToastUtils.showShort(LoginActivity.this, "请输入密码");
                    return;
                }
                mP.login(etPhone.getText().toString(), etPwd.getText().toString());
                break;
            case R.id.forget_pwd:
                ActivityUtils.startActivity(LoginActivity.this, new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.remember_pwd:
                // Switching off also deletes the saved password at once; switching on only sets
                // the flag, and the password is stored again at the next successful login.
                if (isRemember) {
                    PreferencesUtils.addToSharedPreferences(App.getAppInstance(), "remember", false);
                    PreferencesUtils.removeSharedPreferences(App.getAppInstance(), "password");
                    rememberPwd.setImageResource(R.drawable.icon_pwd);
                } else {
                    PreferencesUtils.addToSharedPreferences(App.getAppInstance(), "remember", true);
                    rememberPwd.setImageResource(R.drawable.icon_pwd_selected);
                }
                isRemember = !isRemember;
                break;
        }
    }
}
