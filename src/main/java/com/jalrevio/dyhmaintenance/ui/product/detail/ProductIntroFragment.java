package com.jalrevio.dyhmaintenance.ui.product.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.widget.NoScrollWebView;

/**
 * Shows the product's HTML introduction at its full height inside the product page.
 */
public class ProductIntroFragment extends Fragment {

    @BindView(R.id.web_intro)
    NoScrollWebView webIntro;

    Unbinder unbinder;
    String productIntro = "";

    /**
     * The intro is passed in the arguments Bundle so it survives the fragment being recreated by
     * the system.
     */
    public static ProductIntroFragment newInstance(String productIntro) {
        Bundle bundle = new Bundle();
        bundle.putString("productIntro", productIntro);
        ProductIntroFragment fragment = new ProductIntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_intro, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productIntro = bundle.getString("productIntro");
        }
        // Fits the intro HTML to the screen width, without zoom.
        WebSettings settings = webIntro.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // An empty intro leaves the page blank.
        if (!TextUtils.isEmpty(productIntro)) {
            webIntro.loadDataWithBaseURL("", productIntro, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
