/*
 * Product detail screen for a care service. initData reads the product id from the launching
 * intent and asks the presenter for details, and setData then fills the banner, name, price,
 * collected flag and HTML intro. Clicks change the quantity, open CommitCareActivity with the
 * chosen product, or request a collect. productId and isCollected are the state shared between
 * these callbacks; the collect click depends on setData or collectSuccess having set isCollected
 * first.
 */
package com.jalrevio.dyhmaintenance.ui.care.detail;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.care.bean.ProductBean;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceDetailRes;
import com.jalrevio.dyhmaintenance.ui.care.commit.CommitCareActivity;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.jalrevio.dyhmaintenance.widget.BannerView;
import com.jalrevio.dyhmaintenance.widget.ImageWrap;
import com.jalrevio.dyhmaintenance.widget.NoScrollWebView;
import com.jalrevio.dyhmaintenance.widget.PullUpToLoadMore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能:服务详情
 */

public class ServiceCareDetailActivity extends BaseActivity<ServiceCareDetailP> implements ServiceCareDetailContract.V {

    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.product_banner)
    BannerView productBanner;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.goods_count)
    TextView goodsCount;
    @BindView(R.id.product_pull_view)
    PullUpToLoadMore productPullView;
    @BindView(R.id.add_shopping)
    TextView addShopping;
    @BindView(R.id.add_collect)
    TextView addCollect;
    @BindView(R.id.ll_product_bottom)
    LinearLayout llProductBottom;
    @BindView(R.id.to_top_button)
    FloatingActionButton toTopButton;
    @BindView(R.id.webView)
    NoScrollWebView webView;

    /**
     * Replaced in initData by the "productId" intent extra and reused by the buy and collect
     * clicks.
     */
    String productId = "" ;
    /**
     * "1" means already collected and "0" means not. Any other value, including this empty start
     * value before setData runs, makes the collect click do nothing.
     */
    String isCollected = "" ;

    @Override
    public int getContentLayout() {
        return R.layout.activity_service_care_detail;
    }

    @Override
    public void initView() {
        // JavaScript is enabled for the intro HTML, and wide viewport plus overview mode fit the
        // page to the view width with zoom turned off.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setNeedInitialFocus(false);
        settings.setBuiltInZoomControls(false);

        // Shows the back-to-top button once the pull view reaches its bottom and hides it again at
        // the top.
        productPullView.setmScrollChangedListener(new PullUpToLoadMore.ScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                toTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToTop() {
                toTopButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        // getStringExtra yields null when the extra is absent, and that null is passed on to the
        // request as is.
        productId = getIntent().getStringExtra("productId") ;
        mP.getServiceCareDetail(productId);
    }

    @Override
    public void setP() {
        mP = new ServiceCareDetailP(this) ;
    }

    @Override
    public void setData(ServiceDetailRes res) {
        productBanner.startLoop(false);
        List<String> banners = res.productImages;
        // The banner is only replaced when images exist. Each path is prefixed with
        // AppConstant.IMG_ROOT_URL, so "a.jpg" becomes IMG_ROOT_URL + "a.jpg".
        if (banners != null && banners.size() > 0) {
            List<ImageWrap> banner_list = new ArrayList<>();
            for (String banner : banners) {
                banner_list.add(new ImageWrap(AppConstant.IMG_ROOT_URL + banner, ""));
            }
            productBanner.setViewList(banner_list);
        }
        productName.setText(res.productName);
        tvPrice.setText(res.productPrice);

        // Kept for the collect click, which checks it against "1" and "0".
        isCollected = res.isCollected ;

        // Loads the intro as HTML with an empty base URL; a null or empty intro leaves the web
        // view untouched.
        if (!TextUtils.isEmpty(res.productIntro))
            webView.loadDataWithBaseURL("", res.productIntro, "text/html", "UTF-8", null);
    }

    @Override
    public void collectSuccess() {
        ToastUtils.showShort(this, "收藏成功");
        // Marking the product as collected locally makes the next tap show the toast instead of
        // sending another request.
        isCollected = "1" ;
    }

    @OnClick({R.id.iv_back, R.id.count_add, R.id.count_minus, R.id.add_shopping,
             R.id.add_collect, R.id.to_top_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.count_add:
                // The quantity only grows from a positive value: "1" becomes "2", but "0" stays
                // "0". Integer.valueOf throws NumberFormatException if the text is not a number.
                int oldCount = Integer.valueOf(goodsCount.getText().toString());
                if (oldCount>0){
                    ++oldCount ;
                    goodsCount.setText(oldCount + "");
                }
                break;
            case R.id.count_minus:
                // The quantity never drops below 1: "2" becomes "1", and "1" stays "1".
                int newCount = Integer.valueOf(goodsCount.getText().toString());
                if (newCount>1){
                    --newCount ;
                    goodsCount.setText(newCount + "");
                }
                break;
            case R.id.add_shopping:
                // Builds a one-item list of the product id and the current quantity text. Gson
                // then serialises it into the "productIds" extra for the order screen.
                List<ProductBean> products = new ArrayList<>() ;
                products.add(new ProductBean(productId, goodsCount.getText().toString())) ;
                Intent intent = new Intent(this, CommitCareActivity.class) ;
                intent.putExtra("productIds", new Gson().toJson(products)) ;
                startActivity(intent);
                break;
            case R.id.add_collect:
                // Requests a collect only when the flag is exactly "0"; any other unknown value is
                // ignored.
                if ("1".equals(isCollected)){
                    ToastUtils.showShort(this, "当前商品已添加至收藏") ;
                }else if ("0".equals(isCollected)){
                    mP.collectProduct(productId) ;
                }

                break;
            case R.id.to_top_button:
                productPullView.scrollToTop();
                break;
        }
    }
}
