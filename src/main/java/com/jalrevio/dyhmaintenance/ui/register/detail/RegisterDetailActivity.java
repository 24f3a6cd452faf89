/*
 * Second registration step: it collects a name, the password twice and an optional company with
 * name, region and address, then submits them with the phone and code handed over by
 * RegisterActivity. Region choice is a three-stage popup. The address label asks RegisterDetailP
 * for provinces, and setProvince builds the window and list. A province tap loads cities into
 * setCity, a city tap loads districts into setArea, and the confirm button writes the joined names
 * into the label. The picker fields and popup views are shared by these callbacks, so setCity and
 * setArea rely on setProvince having run first.
 */
package com.jalrevio.dyhmaintenance.ui.register.detail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.ActivityManager;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.ui.register.RegisterActivity;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

public class RegisterDetailActivity extends BaseActivity<RegisterDetailP> implements RegisterDetailContract.V {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.iv_company)
    ImageView ivCompany;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_addr)
    EditText etCompanyAddr;
    @BindView(R.id.choose_company_address)
    TextView chooseCompanyAddress;

    /**
     * Popup views are created in setProvince and reused by setCity and setArea, which replace the
     * title and list adapter inside the same window.
     */
    TextView titleArea;
    RecyclerView areaRecyclerView;
    TextView sure;
    View contentView;
    PopupWindow areaChooseWindow;
    /**
     * Replaced at each stage; the item-tap handlers read adapter.getData(), so they index the list
     * of the current stage.
     */
    CommonRecyclerAdapter<AreaRes.AreasBean> adapter;

    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.iv_pwd_again)
    ImageView ivPwdAgain;

    /**
     * true means the field is currently masked; a tap on the eye icon reveals it and flips the
     * flag.
     */
    boolean pwdFlag = true;
    boolean pwdAgainFlag = true;

    String phone;
    String code;

    /**
     * 0 for a personal account, 1 for a company; only 1 sends the company name, region codes and
     * address.
     */
    int registerType = 0;

    /**
     * Names feed the address label and codes go with the registration request; all start empty,
     * and reset returns them to empty.
     */
    String provinceName = "";
    String provinceCode = "";
    String cityName = "";
    String cityCode = "";
    String areaName = "";
    String areaCode = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_register_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both extras come from RegisterActivity's next button.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void setP() {
        mP = new RegisterDetailP(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_pwd, R.id.iv_pwd_again, R.id.iv_company, R.id.choose_company_address, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_pwd://密码显示
                if (pwdFlag) {
                    ivPwd.setImageResource(R.drawable.icon_pwd_see);
                    // VISIBLE_PASSWORD with CLASS_TEXT shows the characters, while PASSWORD with
                    // CLASS_TEXT masks them again.
                    etPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                } else {
                    ivPwd.setImageResource(R.drawable.icon_pwd_secret);
                    etPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }
                pwdFlag = !pwdFlag;
                break;
            case R.id.iv_pwd_again://密码显示
                if (pwdAgainFlag) {
                    ivPwdAgain.setImageResource(R.drawable.icon_pwd_see);
                    etPwdAgain.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                } else {
                    ivPwdAgain.setImageResource(R.drawable.icon_pwd_secret);
                    etPwdAgain.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }
                pwdAgainFlag = !pwdAgainFlag;
                break;
            case R.id.iv_company://是否是企业，默认不是
                if (registerType == 0) {
                    ivCompany.setImageResource(R.drawable.icon_switch_open);
                    registerType = 1;
                } else {
                    ivCompany.setImageResource(R.drawable.icon_switch_close);
                    registerType = 0;
                }
                break;
            case R.id.choose_company_address://选择公司地址
                // Each tap fetches the provinces anew, and setProvince builds a fresh popup around
                // the reply.
                mP.getProvinceData();
                break;
            case R.id.bt_register://注册
                // Checks run in order and stop at the first failure: name present, password
                // present, both passwords equal, and company name present for company accounts
                // only. The region and the typed address are not checked, so a company request can
                // go out with empty codes.
                if (TextUtils.isEmpty(etName.getText())) {
                    ToastUtils.showShort(this, "请输入用户姓名");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText())) {
                    ToastUtils.showShort(this, "请输入密码");
                    return;
                }
                if (!etPwd.getText().toString().equals(etPwdAgain.getText().toString())) {
                    ToastUtils.showShort(this, "密码输入不一致");
                    return;
                }
                if (registerType == 1 && TextUtils.isEmpty(etCompanyName.getText())) {
                    ToastUtils.showShort(this, "请填写公司信息");
                    return;
                }
                // Province, city and district codes hold the last tapped entries, which stay set
                // even if the popup was closed without confirming; a personal account sends empty
                // strings for all company fields instead.
                if (registerType == 1) {
                    // The address sent is what the label shows (province, city and district names
                    // joined after a confirm, or empty after reset) followed by the typed address.
                    mP.register(phone, code, etName.getText().toString(), etPwd.getText().toString(), etCompanyName.getText().toString(),
                            provinceCode, cityCode, areaCode, chooseCompanyAddress.getText().toString() + etCompanyAddr.getText().toString());
                } else {
                    mP.register(phone, code, etName.getText().toString(), etPwd.getText().toString(), "",
                            "", "", "", "");
                }
                break;
        }
    }

    @Override
    public void registerSuccess() {
        ToastUtils.showShort(this, "注册成功");
        // Asks ActivityManager to finish the first registration step as well, then finishes this
        // screen, so both steps leave together.
        ActivityManager.getInstance().finishActivity(RegisterActivity.class);
        finish();
    }

    @Override
    public void setProvince(AreaRes areaRes) {
        // A new popup is inflated on every province reply; its width matches the parent and its
        // height wraps the list.
        contentView = LayoutInflater.from(this).inflate(R.layout.window_choose_area, null);
        areaChooseWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleArea = contentView.findViewById(R.id.title_area);
        areaRecyclerView = contentView.findViewById(R.id.rv_content);
        TextView reset = contentView.findViewById(R.id.tv_reset);
        titleArea.setText("请选择省份");
        // Reset clears every name and code, empties the label and closes the window.
        reset.setOnClickListener(view -> {
            //重置
            provinceName = "";
            provinceCode = "";
            cityName = "";
            cityCode = "";
            areaName = "";
            areaCode = "";
            chooseCompanyAddress.setText(provinceName + cityName + areaName);
            areaChooseWindow.dismiss();
            backgroundAlpha(1f);
        });
        // Any dismissal, including confirm and back, returns the activity to full opacity.
        areaChooseWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        // The confirm button gets its handler only in setArea, so tapping it at the province or
        // city stage does nothing.
        sure = contentView.findViewById(R.id.tv_sure);
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean area, int position) {
                holder.setText(R.id.tv_area, area.name);
            }
        };
        // A province tap stores it and requests its cities; city and district values from an
        // earlier pick remain until a city is tapped.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            provinceName = adapter.getData().get(position).name;
            provinceCode = adapter.getData().get(position).code;
            mP.getCityData(provinceCode);
        });
        areaRecyclerView.setAdapter(adapter);

        areaChooseWindow.setBackgroundDrawable(new ColorDrawable());
        areaChooseWindow.setOutsideTouchable(false);//点击外面不关闭
        //显示窗口
        areaChooseWindow.showAtLocation(chooseCompanyAddress, Gravity.BOTTOM, 0, 0);
        // Dims the activity behind the popup; the dismiss listener restores it to 1.
        backgroundAlpha(0.5f);//弹出时屏幕背景变暗
    }

    @Override
    public void setCity(AreaRes areaRes) {
        // Reuses the views set up by setProvince; it is reached only from a province tap, so they
        // already exist here.
        titleArea.setText("请选择城市");
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean area, int position) {
                holder.setText(R.id.tv_area, area.name);
            }
        };
        // Picking a city stores it, drops the district of an earlier pick and loads its districts
        // into the same list.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            cityName = adapter.getData().get(position).name;
            cityCode = adapter.getData().get(position).code;
            areaName = "";
            areaCode = "";
            mP.getAreaData(cityCode);
        });
        areaRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setArea(AreaRes areaRes) {
        titleArea.setText("请选择区域");
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean area, int i) {
                holder.setText(R.id.tv_area, area.name);
                // Paints the chosen district in #43A2FE and the rest black, based on each entry's
                // isSelected flag.
                holder.setTextColor(R.id.tv_area, area.isSelected ? Color.parseColor("#43A2FE") : Color.BLACK);
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, i) -> {
            areaName = adapter.getData().get(i).name;
            areaCode = adapter.getData().get(i).code;
            // Only the tapped index is flagged and every other entry is cleared; for example,
            // tapping index 2 of 5 leaves only entry 2 selected, and then the whole list is
            // redrawn.
            for (int j = 0; j < areaRes.areas.size(); j++) {
                if (j == i) {
                    areaRes.areas.get(j).isSelected = true;
                } else {
                    areaRes.areas.get(j).isSelected = false;
                }
            }
            adapter.notifyDataSetChanged();
        });
        areaRecyclerView.setAdapter(adapter);
        sure.setOnClickListener(v -> {
            // Confirm needs a district. Once one is picked, the label shows the province, city and
            // district names joined without separators, so A, B and C become ABC, and the popup
            // closes.
            if (TextUtils.isEmpty(areaName) || TextUtils.isEmpty(areaCode)) {
                return;
            } else {
                chooseCompanyAddress.setText(provinceName + cityName + areaName);
                areaChooseWindow.dismiss();
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the activity window's alpha, to 0.5 while the popup is open and to 1 when it
        // closes; FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only when none is showing.
        if (areaChooseWindow != null && areaChooseWindow.isShowing()) {
            areaChooseWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the destroyed activity.
        if (areaChooseWindow != null) {
            areaChooseWindow.dismiss();
        }
    }
}
