/*
 * Lets the user pick a working address as province, city and district from a bottom popup, type a
 * street detail and save the result. Tapping the chooser asks WorkAddrP for provinces, and
 * setProvince builds the popup. Each pick in the popup fetches the next level, which setCity and
 * setArea show by swapping the adapter of the same list. The picked names and codes live in the
 * activity's fields. The save button writes them into CompanyActivity's static fields and then
 * finishes.
 */
package com.jalrevio.dyhmaintenance.ui.company.workaddr;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.ui.company.CompanyActivity;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

public class WorkAddrActivity extends BaseActivity<WorkAddrP> implements WorkAddrContract.V {

    @BindView(R.id.work_addr)
    TextView workAddr;
    @BindView(R.id.et_detail)
    EditText etDetail;

    RecyclerView areaRecyclerView;
    TextView sure;
    TextView titleArea;
    /**
     * The current pick; an empty string means that level is not chosen. Save checks only the three
     * codes, while the names only feed the shown text.
     */
    String provinceName = "";
    String provinceCode = "";
    String cityName = "";
    String cityCode = "";
    String areaName = "";
    String areaCode = "";
    /**
     * Inflated popup layout; setProvince finds titleArea, areaRecyclerView and sure in it, so
     * setCity and setArea need setProvince to have run first.
     */
    View contentView;
    // 区域选择弹窗
    PopupWindow areaChooseWindow;

    @Override
    public int getContentLayout() {
        return R.layout.activity_work_addr;
    }

    /**
     * Nothing is loaded up front; provinces are fetched only when the chooser row is tapped.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void setP() {
        mP = new WorkAddrP(this);
    }


    @OnClick({R.id.iv_back, R.id.bt_save, R.id.ll_choose_addr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_save: {
                // The detail text must be non-empty as well as the three codes. With names P, C
                // and D and detail "Room 1", finalAddr becomes "PCDRoom 1", with no separator.
                if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(areaCode) ||
                        TextUtils.isEmpty(etDetail.getText())) {
                    ToastUtils.showShort(this, "请填写完整办公地址信息");
                } else {
                    CompanyActivity.provinceCode = provinceCode;
                    CompanyActivity.cityCode = cityCode;
                    CompanyActivity.areaCode = areaCode;
                    CompanyActivity.address = etDetail.getText().toString();
                    CompanyActivity.finalAddr = provinceName + cityName + areaName + etDetail.getText().toString();
                    finish();
                }
                break;
            }
            case R.id.ll_choose_addr:
                // Every tap starts over from the province list; the popup itself is built when the
                // provinces arrive.
                mP.getProvinceData();
                break;
        }
    }

    /**
     * Shared by all three levels: each set method replaces it, and the click lambdas read this
     * field, so a tapped position is looked up in the list currently shown.
     */
    CommonRecyclerAdapter<AreaRes.AreasBean> adapter;

    @Override
    public void setProvince(AreaRes areaRes) {
        // Creates the popup, its title and list, closing one still open from an earlier tap. The
        // sure button is found here but gets its click handler only in setArea.
        if (areaChooseWindow != null) {
            areaChooseWindow.dismiss();
        }
        contentView = LayoutInflater.from(this).inflate(R.layout.window_choose_area, null);
        areaChooseWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleArea = contentView.findViewById(R.id.title_area);
        areaRecyclerView = contentView.findViewById(R.id.rv_content);
        TextView reset = contentView.findViewById(R.id.tv_reset);
        titleArea.setText("请选择省份");
        // Reset clears every pick and the shown text and closes the popup, so save refuses until a
        // new full pick is made.
        reset.setOnClickListener((v) -> {
            provinceName = "";
            provinceCode = "";
            cityName = "";
            cityCode = "";
            areaName = "";
            areaCode = "";
            workAddr.setText(provinceName + cityName + areaName);
            areaChooseWindow.dismiss();
            backgroundAlpha(1f);
        });

        // Restores full opacity however the popup closes. This includes the dismiss at the top of
        // this method, which runs before the new popup dims the window again.
        areaChooseWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        sure = contentView.findViewById(R.id.tv_sure);

        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Province level. Picking one stores it at once, drops the city and district picked under
        // the old one and fetches its cities, which reuse this popup and RecyclerView.
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean areasBean, int position) {
                holder.setText(R.id.tv_area, areasBean.name);
            }
        };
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
        // The popup is anchored to the bottom of the window, and the activity stays at 0.5 opacity
        // until the dismiss listener sets it back to 1.
        areaChooseWindow.showAtLocation(workAddr, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }

    @Override
    public void setCity(AreaRes areaRes) {
        titleArea.setText("请选择城市");
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AreaRes.AreasBean>(this, R.layout.item_area, areaRes.areas) {
            @Override
            protected void convert(ViewHolder holder, AreaRes.AreasBean areasBean, int position) {
                holder.setText(R.id.tv_area, areasBean.name);
            }
        };
        // Picking a city only stores it, drops the district picked under the old one and moves on
        // to districts; nothing is confirmed yet.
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
            protected void convert(ViewHolder holder, AreaRes.AreasBean areasBean, int position) {
                holder.setText(R.id.tv_area, areasBean.name);
                // The district marked selected is drawn in #43A2FE and the others in black.
                holder.setTextColor(R.id.tv_area, areasBean.isSelected ? Color.parseColor("#43A2FE") : Color.BLACK);
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            areaName = adapter.getData().get(position).name;
            areaCode = adapter.getData().get(position).code;
            // Marks only the tapped entry: tapping position 2 of four gives false, false, true,
            // false, and notifyDataSetChanged then redraws the colours.
            for (int i = 0; i < areaRes.areas.size(); i++) {
                if (i == position) {
                    areaRes.areas.get(i).isSelected = true;
                } else {
                    areaRes.areas.get(i).isSelected = false;
                }
            }
            adapter.notifyDataSetChanged();
        });
        areaRecyclerView.setAdapter(adapter);
        // Province and city are stored as soon as they are tapped, so they can change even if the
        // popup closes before a district is picked; the district is then empty and save refuses.
        sure.setOnClickListener((View v) -> {
            // With no district picked, the tap does nothing and the popup stays open.
            if (TextUtils.isEmpty(areaName) || TextUtils.isEmpty(areaCode)) {
                return;
            } else {
                // Only here does the shown address text change; the dismiss listener then restores
                // the window's opacity.
                workAddr.setText(provinceName + cityName + areaName);
                areaChooseWindow.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the opacity of the activity's own window, so at 0.5 its content fades behind the
        // popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is open only closes it; the next back press leaves the
        // screen.
        if (areaChooseWindow != null && areaChooseWindow.isShowing()) {
            areaChooseWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still open so it does not outlive the activity's window.
        if (areaChooseWindow != null) {
            areaChooseWindow.dismiss();
        }
    }
}
