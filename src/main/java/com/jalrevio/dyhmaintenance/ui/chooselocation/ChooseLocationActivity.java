/*
 * Lets the user pick an address by typing. Each edit of the text field sends a suggestion search
 * limited to locationCity. Results that have a key, a district and a point fill the list, and
 * tapping a row posts a LocationEvent on EventBus and closes the screen. Area and city lists
 * loaded through the presenter back a two-level picker, and the picked city changes locationCity
 * for later searches. suggestionInfos is the list the adapter shows, so it is only changed in
 * place, and each change is followed by a refresh.
 */
package com.jalrevio.dyhmaintenance.ui.chooselocation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.event.LocationEvent;
import com.jalrevio.dyhmaintenance.ui.chooselocation.bean.PCLocationRes;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseLocationActivity extends BaseActivity<ChooseLocationP> implements ChooseLocationContract.V {
    @BindView(R.id.rv_locations)
    RecyclerView rvLocations;
    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.ll_choose_area)
    LinearLayout llChooseArea;
    @BindView(R.id.et_addr)
    EditText etAddr;
    /**
     * City that searches are limited to. It is set from the intent extra and later replaced by a
     * city chosen in the picker.
     */
    String locationCity = "";
    SuggestionSearch mSuggestionSearch;
    /**
     * The adapter holds this same list object, so it is cleared and refilled but never reassigned,
     * or the adapter would keep showing the old list.
     */
    List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList<>();
    CommonRecyclerAdapter<SuggestionResult.SuggestionInfo> adapter;

    /**
     * Built on the first area click after data has arrived, then reused for every later click.
     */
    OptionsPickerView pcChooseOption;
    /**
     * Parallel lists: pData.get(i) is an area name and cData.get(i) is that area's city list, and
     * setPCData fills both in the same order.
     */
    List<String> pData = new ArrayList<>();
    List<List<String>> cData = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_choose_location;
    }

    @Override
    public void initView() {
        rvLocations.setLayoutManager(new LinearLayoutManager(this));
        // The second line joins city and district with no separator; for example, city "Hangzhou"
        // and district "Xihu" show as "HangzhouXihu".
        adapter = new CommonRecyclerAdapter<SuggestionResult.SuggestionInfo>(this, R.layout.item_choose_location, suggestionInfos) {
            @Override
            protected void convert(ViewHolder holder, SuggestionResult.SuggestionInfo suggestionInfo, int position) {
                holder.setText(R.id.location_name, suggestionInfo.key);
                holder.setText(R.id.addr_name, suggestionInfo.city + suggestionInfo.district);
            }
        };
        adapter.setAnimEnable(true);
        // The event carries longitude, then latitude, as strings, then city + district + key as
        // the address text. getPt() is non-null here because the search listener only admits
        // entries with a point.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            EventBus.getDefault().post(new LocationEvent(String.valueOf(suggestionInfos.get(position).getPt().longitude),
                            String.valueOf(suggestionInfos.get(position).getPt().latitude),
                            suggestionInfos.get(position).city + suggestionInfos.get(position).district + suggestionInfos.get(position).key));
                    finish();
        });

        rvLocations.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // May be null if the extra is absent; the user can then pick a city in the picker.
        locationCity = getIntent().getStringExtra("locationCity");
        cityName.setText(locationCity);
        // The result arrives asynchronously; until setPCData has filled pData, clicks on the area
        // row do nothing.
        mP.getProvinceCityData();
        mSuggestionSearch =
                SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // On an empty response the method returns before clearing, so the previous results
                // stay on screen.
                if (res == null || res.getAllSuggestions() == null) {
                    //未找到相关结果
                    Log.d("trace", "未找到相关结果");
                    ToastUtils.showShort(ChooseLocationActivity.this, "未找到相关结果");
                    return;
                }
                // The list is cleared only after a usable response, so a search that yields
                // nothing does not blank the list.
                suggestionInfos.clear();
                for (SuggestionResult.SuggestionInfo suggestionInfo : res.getAllSuggestions()) {
                    Log.d("trace", "suggestionInfo  city:" + suggestionInfo.city);
                    Log.d("trace", "suggestionInfo  address:" + suggestionInfo.address);
                    Log.d("trace", "suggestionInfo  key:" + suggestionInfo.key);
                    Log.d("trace", "suggestionInfo  district:" + suggestionInfo.district);
                    // Rows, and the text in the posted event, are built from key and district, and
                    // the event carries the point, so entries missing any of them are dropped.
                    if (!TextUtils.isEmpty(suggestionInfo.key) && !TextUtils.isEmpty(suggestionInfo.district) && suggestionInfo.getPt() != null) {
                        suggestionInfos.add(suggestionInfo);
                    }
                }
                adapter.setmLastPosition(-1);
                adapter.notifyDataSetChanged();
            }
        };

// 设置查询结果监听者
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // The watcher is attached here, once, also without a city extra: a city picked later
        // limits the searches from then on.
        etAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs on every change, including the clear done by search_cancle, which
                // sends an empty keyword. locationCity is read at call time, so a city picked in
                // the picker applies from the next edit.
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(etAddr.getText().toString()).city(locationCity).citylimit(true));
                Log.d("trace", "开启poi检索   ：" + etAddr.getText().toString());
                Log.d("trace", "开启poi检索   locationCity ：" + locationCity);
            }
        });

    }

    @Override
    public void setP() {
        mP = new ChooseLocationP(this);
    }

    @OnClick({R.id.iv_back, R.id.ll_choose_area, R.id.search_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_area:
                // The picker opens only after setPCData has supplied at least one area.
                if (pData != null && pData.size() > 0) {
                    if (pcChooseOption == null) {
                        pcChooseOption = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = pData.get(options1) + cData.get(options1).get(option2);
                                // Example: with pData ["A"] and cData [["B","C"]], choosing (0,1)
                                // shows "AC" and limits later searches to "C". options3 is ignored
                                // because the picker has two levels.
                                locationCity = cData.get(options1).get(option2);
                                cityName.setText(tx);
                            }
                        }).build();
                    }
                    // The data is set again before each show, so the picker reflects the latest
                    // setPCData even though it is built only once.
                    pcChooseOption.setPicker(pData, cData);//二级选择器
                    pcChooseOption.show();
                }

                break;
            case R.id.search_cancle:
                etAddr.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search client and dismisses the picker so that neither outlives the
        // activity.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (pcChooseOption != null) {
            pcChooseOption.dismiss();
            pcChooseOption = null;
        }
    }

    @Override
    public void setPCData(PCLocationRes pcLocationRes) {
        // Both lists are cleared, so a second call replaces the data instead of appending to it.
        // Both are then rebuilt in the same area order, which keeps index i of pData matched to
        // index i of cData.
        pData.clear();
        for (PCLocationRes.AreasBean area : pcLocationRes.areas) {
            pData.add(area.name);
        }
        cData.clear();
        for (PCLocationRes.AreasBean area : pcLocationRes.areas) {
            // Adds the response's own city list object to cData, not a copy of it.
            cData.add(area.citys);
        }
    }
}
