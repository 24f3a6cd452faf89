/*
 * Lets the user create or edit a delivery address: in edit mode initData fills the form from
 * intent extras, and a save tap checks the fields and sends them through the presenter as an add
 * or an update. The region is picked in three steps inside one bottom popup. Tapping the label
 * asks the presenter for provinces, and each tap in a list asks for the next level, whose reply
 * replaces the list through setProvince, setCity and setArea. The chosen names and codes live in
 * string fields shared by these steps, and the popup's views are created only in setProvince, so
 * it must run before the other two.
 */
package com.jalrevio.dyhmaintenance.ui.address.edit;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

public class EditAddressActivity extends BaseActivity<EditAddressP> implements EditAddressContract.V {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.iv_switch_default)
    ImageView ivSwitchDefault;
    /**
     * Built anew on each setProvince call; null until the region label is first tapped and the
     * province list arrives.
     */
    PopupWindow areaChooseWindow;
    @BindView(R.id.choose_addr)
    TextView chooseAddr;
    /**
     * Replaced by each of the three list steps, so an item click handler always reads the list of
     * the level now shown.
     */
    CommonRecyclerAdapter<AreaRes.AreasBean> adapter;
    /**
     * Views found inside the popup layout in setProvince; setCity and setArea reuse them, so they
     * stay null until that first call.
     */
    TextView titleArea;
    TextView sure;
    RecyclerView areaRecyclerView;
    View contentView;

    /**
     * True only when the starting intent sets isEdit; it picks update over add on save.
     */
    boolean isEdit = false;
    boolean isDefault = false;
    /**
     * Sent only with an update; stays empty when adding.
     */
    String addressId = "";
    /**
     * Region names and codes of the current choice, all empty for a new address. Save needs
     * areaName set but sends only the codes.
     */
    String provinceName = "";
    String provinceCode = "";
    String cityName = "";
    String cityCode = "";
    String areaName = "";
    String areaCode = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // In edit mode the form, region fields and default flag come from extras; otherwise they
        // keep their empty defaults and isDefault stays false.
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            addressId = intent.getStringExtra("addressId");
            etName.setText(intent.getStringExtra("receiveName"));
            etTel.setText(intent.getStringExtra("receivePhone"));
            etDetail.setText(intent.getStringExtra("address"));
            // Only the exact string "1" turns the default switch on; any other value or a missing
            // extra leaves it off.
            isDefault = "1".equals(intent.getStringExtra("isDefault"));
            provinceName = intent.getStringExtra("provinceName");
            provinceCode = intent.getStringExtra("provinceCode");
            cityName = intent.getStringExtra("cityName");
            cityCode = intent.getStringExtra("cityCode");
            areaName = intent.getStringExtra("areaName");
            areaCode = intent.getStringExtra("areaCode");
            // Names are joined with no separator, e.g. province A, city B and area C show as ABC.
            chooseAddr.setText(provinceName + cityName + areaName);
        }
        // The icon is set in both modes, so it matches isDefault when the screen opens.
        if (isDefault) {
            ivSwitchDefault.setImageResource(R.drawable.icon_switch_open);
        } else {
            ivSwitchDefault.setImageResource(R.drawable.icon_switch_close);
        }
    }

    @Override
    public void setP() {
        // mP, used by the click handler and the list steps, is this presenter bound to this
        // activity as its view.
        mP = new EditAddressP(this);
    }

    @OnClick({R.id.bt_save, R.id.choose_addr, R.id.iv_back, R.id.iv_switch_default})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // Checks run in the order name, phone, region, detail; the first empty one shows a
                // toast and stops the save. The region check reads areaName, which only a tap in
                // the last list sets.
                if (TextUtils.isEmpty(etName.getText())) {
                    ToastUtils.showShort(this, "请填写收货人信息");
                    return;
                }
                if (TextUtils.isEmpty(etTel.getText())) {
                    ToastUtils.showShort(this, "请填写联系电话");
                    return;
                }
                if (TextUtils.isEmpty(areaName)) {
                    ToastUtils.showShort(this, "请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(etDetail.getText())) {
                    ToastUtils.showShort(this, "请填写详细地址");
                    return;
                }
                if (isEdit) {
                    // The default flag goes out as "1" or "0", the same form initData reads.
                    mP.updateAddress(addressId, etName.getText().toString(), etTel.getText().toString(), provinceCode, cityCode, areaCode, etDetail.getText().toString(), isDefault ? "1" : "0");
                } else {
                    mP.addAddress(etName.getText().toString(), etTel.getText().toString(), provinceCode, cityCode, areaCode, etDetail.getText().toString(), isDefault ? "1" : "0");
                }
                break;
            case R.id.choose_addr:
                // Only starts the fetch; the popup appears when the presenter passes the province
                // list to setProvince.
                mP.getProvinceData();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch_default:
                // Flips the local flag and icon only; nothing is sent until save.
                isDefault = !isDefault;
                if (isDefault) {
                    ivSwitchDefault.setImageResource(R.drawable.icon_switch_open);
                } else {
                    ivSwitchDefault.setImageResource(R.drawable.icon_switch_close);
                }
                break;
        }
    }

    @Override
    public void setProvince(AreaRes areaRes) {
        // The province, city and area lists all reuse this one popup and RecyclerView. A popup
        // still open from an earlier tap is closed first.
        if (areaChooseWindow != null) {
            areaChooseWindow.dismiss();
        }
        // A fresh layout and window are built on each call, so the list always starts at
        // provinces.
        contentView = LayoutInflater.from(this).inflate(R.layout.window_choose_area, null);
        areaChooseWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleArea = contentView.findViewById(R.id.title_area);
        areaRecyclerView = contentView.findViewById(R.id.rv_content);
        TextView reset = contentView.findViewById(R.id.tv_reset);
        titleArea.setText("请选择省份");
        // Reset clears every region field and the label, so save will ask for a region again.
        reset.setOnClickListener(v -> {
            provinceName = "";
            provinceCode = "";
            cityName = "";
            cityCode = "";
            areaName = "";
            areaCode = "";
            chooseAddr.setText(provinceName+cityName+areaName);
            areaChooseWindow.dismiss();
            backgroundAlpha(1f);
        });
        // However the popup closes, whether by reset, confirm or back, full window alpha is
        // restored here.
        areaChooseWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        // The confirm button gets its click handler only in setArea, so until the area list
        // arrives tapping it does nothing.
        sure = contentView.findViewById(R.id.tv_sure);

        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean areasBean, int position) {
                holder.setText(R.id.tv_area, areasBean.name);
            }
        };
        // Tapping a province stores it at once, drops the city and area chosen under the old one
        // and asks for its cities, which replace this list.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            provinceName = adapter.getData().get(position).name;
            provinceCode = adapter.getData().get(position).code;
            cityName = "";
            cityCode = "";
            areaName = "";
            areaCode = "";
            mP.getCityData(provinceCode);
        });
        areaRecyclerView.setAdapter(adapter);
        areaChooseWindow.setBackgroundDrawable(new ColorDrawable());
        areaChooseWindow.setOutsideTouchable(false);
        if (!areaChooseWindow.isShowing()) {
            // Anchored at the bottom of the window that holds the region label, with the screen
            // behind dimmed to half alpha.
            areaChooseWindow.showAtLocation(chooseAddr, Gravity.BOTTOM, 0, 0);
        }
        backgroundAlpha(0.5f);
    }

    @Override
    public void setCity(AreaRes areaRes) {
        // Runs when the city list for the tapped province arrives; it swaps the title and adapter
        // inside the open popup instead of building a new one, so it depends on the views
        // setProvince set up.
        titleArea.setText("请选择城市");
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean areasBean, int position) {
                holder.setText(R.id.tv_area, areasBean.name);
            }
        };
        // Tapping a city stores it at once, drops the area chosen under the old one and asks for
        // its areas.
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
        // Last step: rows show their isSelected flag by color, and a pick is held until the
        // confirm button is tapped.
        titleArea.setText("请选择区域");
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean areasBean, int position) {
                holder.setText(R.id.tv_area, areasBean.name);
                holder.setTextColor(R.id.tv_area, areasBean.isSelected ? Color.parseColor("#43A2FE") : Color.BLACK);
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            areaName = adapter.getData().get(position).name;
            areaCode = adapter.getData().get(position).code;

            // Marks only the tapped index, e.g. tapping position 2 of 4 leaves 0, 1 and 3 false,
            // then redraws so just that row is colored.
            for(int i=0;i<areaRes.areas.size();i++){
                if(i==position){
                    areaRes.areas.get(i).isSelected=true;
                }else{
                    areaRes.areas.get(i).isSelected=false;
                }
            }
            adapter.notifyDataSetChanged();
        });
        areaRecyclerView.setAdapter(adapter);
        sure.setOnClickListener(v -> {
            // Ignored until an area of the chosen city is tapped.
            if(TextUtils.isEmpty(areaName)||TextUtils.isEmpty(areaCode)){
                return;
            }
            // Only this step updates the label. Province and city fields change as soon as they
            // are tapped, even if the popup is then closed without confirming; the area is then
            // empty, so save asks for the region again.
            chooseAddr.setText(provinceName + cityName + areaName);
            areaChooseWindow.dismiss();
        });
    }

    @Override
    public void addSuccess() {
        // Reached only when the add request emits a response; the toast shows and the screen
        // closes.
        ToastUtils.showShort(this, "添加成功");
        finish();
    }

    @Override
    public void updateSuccess() {
        ToastUtils.showShort(this, "修改成功");
        finish();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole activity window's alpha: 0.5 while the area popup is open, 1 when it
        // closes. FLAG_DIM_BEHIND is added on every call and never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first, whose dismiss listener restores the alpha; a second
        // back leaves the screen.
        if (areaChooseWindow != null && areaChooseWindow.isShowing()) {
            areaChooseWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup still showing so it does not outlive the activity.
        if (areaChooseWindow != null) {
            areaChooseWindow.dismiss();
        }
    }
}
