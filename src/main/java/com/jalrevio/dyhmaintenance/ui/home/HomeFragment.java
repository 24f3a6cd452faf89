/*
 * Links the home tab to HomeP through HomeContract.V. initData fills the banner from the ads that
 * AppConstant holds and asks the presenter for the update version. A chosen location arrives later
 * from ChooseLocationActivity as a LocationEvent through EventBus. That event starts the
 * nearby-maintainer query, whose answer comes back in setLocationData. Views are bound in
 * onCreateView and released in onDestroyView, while the EventBus registration lasts from onCreate
 * to onDestroy.
 */
package com.jalrevio.dyhmaintenance.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseFragment;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.event.LocationEvent;
import com.jalrevio.dyhmaintenance.ui.appointment.AppointmentActivity;
import com.jalrevio.dyhmaintenance.ui.care.ServiceCareActivity;
import com.jalrevio.dyhmaintenance.ui.chooselocation.ChooseLocationActivity;
import com.jalrevio.dyhmaintenance.ui.home.bean.LocationRes;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;
import com.jalrevio.dyhmaintenance.ui.knowledge.KnowledgeActivity;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.widget.BannerView;
import com.jalrevio.dyhmaintenance.widget.ImageWrap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: the ad banner saved at login, the chosen location with the maintainers near it, and
 * the entries to repair appointments, maintenance-care packages and the knowledge base.
 */
public class HomeFragment extends BaseFragment<HomeP> implements HomeContract.V {
    @BindView(R.id.home_banner)
    BannerView homeBanner;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_maintainers)
    RecyclerView rvMaintainers;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * The adapter keeps locations by reference, so setLocationData edits that list in place and
     * then notifies.
     */
    CommonRecyclerAdapter<LocationRes.LocationsBean> adapter;
    List<LocationRes.LocationsBean> locations = new ArrayList<>();
    /**
     * The ads shown in the banner, in page order.
     */
    List<LoginRes.AdsBean> ads = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life: the location is posted while the choose screen
        // covers this tab.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(View view) {
        rvMaintainers.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows only the maintainer's name and phone number.
        adapter = new CommonRecyclerAdapter<LocationRes.LocationsBean>(getContext(), R.layout.item_home_maintainer, locations) {
            @Override
            protected void convert(ViewHolder holder, LocationRes.LocationsBean locationsBean, int position) {
                holder.setText(R.id.tv_maintainer_name, locationsBean.maintainerName);
                holder.setText(R.id.tv_maintainer_phone, locationsBean.phoneNumber);
            }
        };
        rvMaintainers.setAdapter(adapter);

        // A tapped ad with a link opens it in the app's web page.
        homeBanner.setOnItemClickListener(position -> {
            // position indexes ads and matches the banner pages, because imageWraps is built from
            // ads in the same order. A tap on an ad without a link does nothing.
            String linkUrl = ads.get(position).linkUrl;
            if (!TextUtils.isEmpty(linkUrl)) {
                Intent intent = new Intent(getContext(), DYHWebActivity.class);
                intent.putExtra("url", linkUrl);
                intent.putExtra("title", "详情");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The ads arrive with the login response; after an automatic login there are none.
        ads.clear();
        // Copies the elements into the local list, so clearing it on the next initData leaves
        // AppConstant.ads untouched.
        if (AppConstant.ads != null) {
            ads.addAll(AppConstant.ads);
        }
        List<ImageWrap> imageWraps = new ArrayList<>();
        for (LoginRes.AdsBean ad : ads) {
            // Each image URL is IMG_ROOT_URL followed by the ad's imagePath; the second ImageWrap
            // argument is left empty.
            imageWraps.add(new ImageWrap(AppConstant.IMG_ROOT_URL + ad.imagePath, ""));
        }
        homeBanner.setViewList(imageWraps);
        // Passes true only when there are at least two images to cycle through.
        homeBanner.startLoop(imageWraps.size() > 1);
        // Runs each time the view is created, since initData is called from onViewCreated.
        mP.getUpdateVersion();
    }

    @Override
    public void setP() {
        // Called by BaseFragment in onCreate, before the view exists, so initData can use mP.
        mP = new HomeP(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates getLayoutResource(). Binding happens here because BaseFragment does not
        // bind, and it must come before onViewCreated, whose initViews uses the bound fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.tv_city, R.id.tv_address, R.id.tv_appointment, R.id.tv_care, R.id.tv_knowledge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
            case R.id.tv_address:
                // The search on the choose screen is limited to this city.
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                // The city shown now is passed as the "locationCity" extra.
                intent.putExtra("locationCity", tvCity.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_appointment:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), AppointmentActivity.class));
                break;
            case R.id.tv_care:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), ServiceCareActivity.class));
                break;
            case R.id.tv_knowledge:
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), KnowledgeActivity.class));
                break;
        }
    }

    /**
     * Posted by ChooseLocationActivity: shows the address and loads the maintainers near it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        // The address shows at once; the maintainer list changes only when the response reaches
        // setLocationData.
        tvAddress.setText(event.cityaddr);
        // Longitude goes before latitude, the order HomeM.getHomeLocation takes them.
        mP.getHomeLocation(event.longitude, event.latitude);
    }

    @Override
    public void setLocationData(LocationRes locationRes) {
        locations.clear();
        // A response without locations empties the list instead of keeping the old rows.
        if (locationRes.locations != null) {
            locations.addAll(locationRes.locations);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers the download when the server's version is newer than this build's ("v" + version
     * code); says nothing otherwise.
     */
    @Override
    public void setUpdateData(UpdateRes updateRes) {
        // Compares numbers, not strings: "v9" against "v12" gives 9 and 12, so 12 is newer, though
        // as strings "v9" would rank higher. A server version that is equal, older or has no
        // digits (0) returns without a dialog.
        if (versionCode(updateRes.versionApp) <= versionCode(AppConstant.version)) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle("发现新版本")
                .setMessage(updateRes.modifyExplain)
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", (dialog, which) -> {
                    // With an empty link the update button only closes the dialog.
                    if (!TextUtils.isEmpty(updateRes.downloadLink)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateRes.downloadLink)));
                    }
                })
                .show();
    }

    /**
     * The version code in a version name such as "v12", or 0 when it names none.
     */
    private static int versionCode(String version) {
        // Drops every non-digit and reads the rest as one number, so "v1.2.3" becomes 123 and null
        // becomes 0. A digit run beyond int range makes parseInt throw NumberFormatException.
        String digits = version == null ? "" : version.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the fragment and its EventBus registration
        // outlive the view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events arrive after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
