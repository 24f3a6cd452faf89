/*
 * Shows one product's detail screen. initData reads the "productId" extra and asks the presenter
 * for the product detail and the cart count, and the presenter answers through setData and
 * setShoppingCount. setData keeps the response in mModel, fills the banner, name, price and
 * collect icon, and creates three detail fragments but adds only the intro one; the title tabs
 * then add or show one fragment and hide the other two. The add-to-cart button opens a bottom
 * sheet where the user picks one value per spec and a quantity, and the chosen spec ids are
 * checked against the product's spec combinations before the presenter is asked to add the item.
 * The collect toggle and the sheet do nothing until setData has filled mModel.
 */
package com.jalrevio.dyhmaintenance.ui.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductDetailRes;
import com.jalrevio.dyhmaintenance.ui.product.detail.ProductAttrFragment;
import com.jalrevio.dyhmaintenance.ui.product.detail.ProductCommentFragment;
import com.jalrevio.dyhmaintenance.ui.product.detail.ProductIntroFragment;
import com.jalrevio.dyhmaintenance.ui.shopping.ShoppingActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.DoubleUtil;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.SortUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.jalrevio.dyhmaintenance.widget.BannerView;
import com.jalrevio.dyhmaintenance.widget.ImageWrap;
import com.jalrevio.dyhmaintenance.widget.NumImageView;
import com.jalrevio.dyhmaintenance.widget.PullUpToLoadMore;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class ProductActivity extends BaseActivity<ProductP> implements ProductContract.V {

    @BindView(R.id.product_banner)
    BannerView productBanner;
    @BindView(R.id.product_pull_view)
    PullUpToLoadMore productPullView;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_product_bottom)
    LinearLayout llProductBottom;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_shoppingcar)
    NumImageView ivShoppingcar;
    @BindView(R.id.add_shopping)
    TextView addShopping;
    @BindView(R.id.title_introduce)
    TextView titleIntroduce;
    @BindView(R.id.title_attr)
    TextView titleAttr;
    @BindView(R.id.title_comment)
    TextView titleComment;
    @BindView(R.id.to_top_button)
    FloatingActionButton toTopButton;
    /**
     * Set in initView and used by setData and the tab handlers for every fragment transaction.
     */
    FragmentManager supportFragmentManager;
    /**
     * These stay null until setData runs, so tapping a tab before the detail arrives only recolors
     * the titles.
     */
    ProductIntroFragment introFragment;
    ProductAttrFragment attrFragment;
    ProductCommentFragment commentFragment;

    /**
     * Response from setData. The sheet also writes each spec's chosen price and value id into its
     * productSpecs, so the current selection lives here.
     */
    ProductDetailRes mModel;
    /**
     * This is static, so one list is shared by every instance of this screen and outlives it.
     * initData clears the list it holds and setData replaces it with the response's list, so it
     * always reflects the product loaded most recently.
     */
    public static List<ProductDetailRes.PropertiesBean> productProperties = new ArrayList<>();

    /**
     * The "" default is replaced in initData by the intent extra, which is null if the extra is
     * absent; the collect and cancel calls send this value.
     */
    String productId = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_product;
    }

    @Override
    public void initView() {
        supportFragmentManager = getSupportFragmentManager();

        // The floating to-top button appears only while the pull view reports that it is scrolled
        // to the bottom, and it hides again when the view reports the top.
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
        // The previous product's list is emptied before the new requests start. The two requests
        // below run independently, and their results may reach setData and setShoppingCount in
        // either order.
        if (productProperties != null) {
            productProperties.clear();
        }
        productId = getIntent().getStringExtra("productId");
        mP.getProductDetail(productId);
        mP.getShoppingcartCount();
    }

    @Override
    public void setP() {
        mP = new ProductP(this);
    }

    @Override
    public void setData(ProductDetailRes productDetailRes) {
        // mModel must be set before the collect toggle or the sheet can work; both check it for
        // null.
        mModel = productDetailRes;

        productProperties = productDetailRes.properties;

        productBanner.startLoop(false);
        List<String> bannerData = productDetailRes.productImages;
        // With no images, the banner is left as it was. Each image path is relative, so "a/b.jpg"
        // becomes AppConstant.IMG_ROOT_URL + "a/b.jpg".
        if (bannerData != null && bannerData.size() > 0) {
            List<ImageWrap> imageWraps = new ArrayList<>();
            ImageWrap imageWrap;
            for (String url : bannerData) {
                imageWrap = new ImageWrap(AppConstant.IMG_ROOT_URL + url, "");
                imageWraps.add(imageWrap);
            }
            productBanner.setViewList(imageWraps);
        }

        productName.setText(productDetailRes.productName);
        tvPrice.setText(productDetailRes.productPrice);

        // Only the exact string "1" counts as collected; "0", null or any other value shows the
        // empty icon.
        if ("1".equals(productDetailRes.isCollected)) {
            ivCollect.setImageResource(R.drawable.icon_collected);
        } else {
            ivCollect.setImageResource(R.drawable.icon_collect);
        }

        // The attribute and comment fragments are created here but added only on their first tab
        // tap; the intro fragment is added at once as the default tab.
        introFragment = ProductIntroFragment.newInstance(productDetailRes.productIntro);
        attrFragment = new ProductAttrFragment();
        commentFragment = ProductCommentFragment.newInstance(productDetailRes.productId);
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_product_detail, introFragment, "")
                .commit();
    }

    /**
     * Keeping isCollected in step with the icon makes the next tap on iv_collect send a cancel
     * request instead of another collect.
     */
    @Override
    public void collectSuccess() {
        ToastUtils.showShort(this, "收藏成功");
        ivCollect.setImageResource(R.drawable.icon_collected);
        mModel.isCollected = "1";
    }

    /**
     * Mirrors collectSuccess, so the next tap sends a collect request again.
     */
    @Override
    public void cancleSuccess() {
        ToastUtils.showShort(this, "取消收藏成功");
        ivCollect.setImageResource(R.drawable.icon_collect);
        mModel.isCollected = "0";
    }

    /**
     * After a successful add, the product screen closes.
     */
    @Override
    public void addShoppingSuccess() {
        ToastUtils.showShort(this, "添加购物车成功");
        finish();
    }

    /**
     * Integer.valueOf throws NumberFormatException when the count string is not a whole number,
     * and NumberFormatException when it is null.
     */
    @Override
    public void setShoppingCount(String count) {
        ivShoppingcar.setNum(Integer.valueOf(count));
    }

    /**
     * A single handler serves all eight clickable views and dispatches on the view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_collect, R.id.iv_shoppingcar, R.id.add_shopping, R.id.title_introduce,
            R.id.title_attr, R.id.title_comment, R.id.to_top_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // The choice follows the last known state in mModel, which setData and the
                // collect/cancel callbacks keep current; before setData the tap does nothing.
                if (mModel == null) {
                    break;
                }
                if ("1".equals(mModel.isCollected)) {
                    mP.cancleCollectProduct(productId);
                } else {
                    mP.collectProduct(productId);
                }
                break;
            case R.id.iv_shoppingcar:
                ActivityUtils.startActivity(this, new Intent(getContext(), ShoppingActivity.class));
                break;
            case R.id.add_shopping:
                showShoppingCarWindow();
                break;
            // Each tab case follows the same pattern. It colors its own title blue and the other
            // two gray, then shows its fragment, or adds it on first use, and hides the other two
            // if they were added. Fragments are hidden rather than removed, so each one keeps its
            // state between tab switches.
            case R.id.title_introduce:
                titleIntroduce.setTextColor(Color.parseColor("#43A2FE"));
                titleAttr.setTextColor(Color.parseColor("#CCCCCC"));
                titleComment.setTextColor(Color.parseColor("#CCCCCC"));
                if (introFragment != null) {
                    if (introFragment.isAdded()) {
                        supportFragmentManager.beginTransaction().show(introFragment).commit();
                    } else {
                        supportFragmentManager.beginTransaction().add(R.id.fl_product_detail, introFragment, "").commit();
                    }
                }

                if (attrFragment != null && attrFragment.isAdded()) {
                    supportFragmentManager.beginTransaction().hide(attrFragment).commit();
                }
                if (commentFragment != null && commentFragment.isAdded()) {
                    supportFragmentManager.beginTransaction().hide(commentFragment).commit();
                }
                break;
            case R.id.title_attr:
                titleIntroduce.setTextColor(Color.parseColor("#CCCCCC"));
                titleAttr.setTextColor(Color.parseColor("#43A2FE"));
                titleComment.setTextColor(Color.parseColor("#CCCCCC"));
                if (attrFragment != null) {
                    if (attrFragment.isAdded()) {
                        supportFragmentManager.beginTransaction().show(attrFragment).commit();
                    } else {
                        supportFragmentManager.beginTransaction().add(R.id.fl_product_detail, attrFragment, "").commit();
                    }
                }

                if (introFragment != null && introFragment.isAdded()) {
                    supportFragmentManager.beginTransaction().hide(introFragment).commit();
                }
                if (commentFragment != null && commentFragment.isAdded()) {
                    supportFragmentManager.beginTransaction().hide(commentFragment).commit();
                }
                break;
            case R.id.title_comment:
                titleIntroduce.setTextColor(Color.parseColor("#CCCCCC"));
                titleAttr.setTextColor(Color.parseColor("#CCCCCC"));
                titleComment.setTextColor(Color.parseColor("#43A2FE"));
                if (commentFragment != null) {
                    if (commentFragment.isAdded()) {
                        supportFragmentManager.beginTransaction().show(commentFragment).commit();
                    } else {
                        supportFragmentManager.beginTransaction().add(R.id.fl_product_detail, commentFragment, "").commit();
                    }
                }

                if (introFragment != null && introFragment.isAdded()) {
                    supportFragmentManager.beginTransaction().hide(introFragment).commit();
                }
                if (attrFragment != null && attrFragment.isAdded()) {
                    supportFragmentManager.beginTransaction().hide(attrFragment).commit();
                }
                break;
            case R.id.to_top_button:
                productPullView.scrollToTop();
                break;
            default:
                break;
        }
    }

    /**
     * count holds the quantity last read from the sheet's text box. currentPosition is a single
     * field shared by the bind code and tap handlers of every spec row.
     */
    int count = 1;
    int currentPosition = 0;
    /**
     * A new view and dialog are built each time the sheet opens. The dialog is kept in a field so
     * onDestroy and onBackPressed can close it.
     */
    View contentTypeView;
    BottomSheetDialog goodsTypeDialog;

    /**
     * The sheet shows the first product image, the name and the price, one row of selectable tags
     * per spec, and quantity controls. Its commit button validates the choice and calls the
     * presenter.
     */
    private void showShoppingCarWindow() {
        if (mModel == null) {
            return;
        }
        contentTypeView = LayoutInflater.from(this).inflate(R.layout.window_goods_type, null);
        goodsTypeDialog = new BottomSheetDialog(this);
        goodsTypeDialog.setContentView(contentTypeView);

        // The behavior comes from the container that setContentView placed the view into. The
        // sheet is fully expanded when it is shown and reset to collapsed when it is dismissed.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentTypeView.getParent());

        goodsTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        goodsTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        ImageView ivProduct = contentTypeView.findViewById(R.id.iv_product);
        TextView productName = contentTypeView.findViewById(R.id.product_name);
        TextView productPrice = contentTypeView.findViewById(R.id.product_price);
        RecyclerView rvProcut = contentTypeView.findViewById(R.id.rv_product);
        EditText goodsCount = contentTypeView.findViewById(R.id.goods_count);
        Button commit = contentTypeView.findViewById(R.id.bt_sure);

        if (mModel.productImages != null && mModel.productImages.size() > 0) {
            Glide.with(this).load(AppConstant.IMG_ROOT_URL + mModel.productImages.get(0)).into(ivProduct);
        }
        productName.setText(mModel.productName);
        // This is the plain product price; it is replaced as soon as a spec row binds and writes
        // its own price.
        productPrice.setText("￥ " + mModel.productPrice);
        // With no specs, no rows are shown and the commit button takes the no-spec branch below.
        if (mModel.productSpecs != null && mModel.productSpecs.size() > 0) {
            rvProcut.setLayoutManager(new LinearLayoutManager(this));
            CommonRecyclerAdapter<ProductDetailRes.ProductSpecBean> adapter = new CommonRecyclerAdapter<ProductDetailRes.ProductSpecBean>
                    (this, R.layout.item_product_properties, mModel.productSpecs) {
                @Override
                protected void convert(ViewHolder holder, ProductDetailRes.ProductSpecBean productSpecBean, int position) {
                    holder.setText(R.id.title_name, productSpecBean.specName);
                    TagFlowLayout goodsTag = holder.getView(R.id.flow_type);
                    TagAdapter<ProductDetailRes.ProductSpecBean.SpecValuesBean> tagAdapter
                            = new TagAdapter<ProductDetailRes.ProductSpecBean.SpecValuesBean>(productSpecBean.specValues) {

                        @Override
                        public View getView(FlowLayout parent, int position, ProductDetailRes.ProductSpecBean.SpecValuesBean specValuesBean) {
                            TextView tv = (TextView) LayoutInflater.from(ProductActivity.this).inflate(R.layout.flowtag_tv,
                                    goodsTag, false);
                            tv.setText(specValuesBean.specValueName);
                            tv.setSelected(specValuesBean.isSelected);
                            return tv;
                        }
                    };
                    // This runs on every bind. Each spec's first value is preselected, and its
                    // price and id are written into the model, so a spec counts as chosen without
                    // a tap; a rebind keeps the value picked since.
                    currentPosition = 0;
                    if (productSpecBean.specValues != null && productSpecBean.specValues.size() > 0) {
                        for (int i = 0; i < productSpecBean.specValues.size(); i++) {
                            // The last value flagged as selected wins. For example, flags [false,
                            // true, false] give index 1, and no flags at all give index 0.
                            if (productSpecBean.specValues.get(i).isSelected) currentPosition = i;
                        }
                        productSpecBean.specValues.get(currentPosition).isSelected = true;
                        mModel.productSpecs.get(position).specPrice
                                = productSpecBean.specValues.get(currentPosition).specValuePrice;
                        mModel.productSpecs.get(position).selectedId
                                = productSpecBean.specValues.get(currentPosition).specValueId;
                        // At bind time, the shown price is the base price plus only this row's
                        // value price. For example, base "100" and value "20" display "￥" +
                        // formatMoney(120.0). With several specs, the row bound last sets the text
                        // until a tap recomputes it from all specs. Double.valueOf throws on a
                        // null or non-numeric price.
                        productPrice.setText("￥"
                                + FormatUtil.formatMoney(DoubleUtil.add(Double.valueOf(mModel.productBasePrice)
                                , Double.valueOf(productSpecBean.specValues.get(currentPosition).specValuePrice))));
                    }
                    // Checks the chosen tag in the flow layout to match the isSelected flag set
                    // above.
                    tagAdapter.setSelectedList(currentPosition);
                    // On tap, only the tapped value stays selected; its price and id are stored on
                    // this spec and the shown price is recomputed: the base price plus the stored
                    // prices of all specs.
                    goodsTag.setOnTagClickListener((view, position1, parent) -> {
                        currentPosition = position1;
                        for (int i = 0; i < productSpecBean.specValues.size(); i++) {
                            if (i == position1) {
                                productSpecBean.specValues.get(i).isSelected = true;
                                mModel.productSpecs.get(position).specPrice
                                        = productSpecBean.specValues.get(i).specValuePrice;
                                mModel.productSpecs.get(position).selectedId
                                        = productSpecBean.specValues.get(i).specValueId;
                            } else {
                                productSpecBean.specValues.get(i).isSelected = false;
                            }
                        }

                        // This sums the stored specPrice of every spec, not only the tapped one.
                        // For example, stored prices 20 and 5 with base 100 show
                        // formatMoney(125.0).
                        double price = 0;
                        for (ProductDetailRes.ProductSpecBean productSpec : mModel.productSpecs) {
                            price = DoubleUtil.add(price, Double.valueOf(productSpec.specPrice));
                        }
                        productPrice.setText("￥"
                                + FormatUtil.formatMoney(DoubleUtil.add(Double.valueOf(mModel.productBasePrice), price)));

                        tagAdapter.setSelectedList(currentPosition);
                        return false;
                    });
                    goodsTag.setAdapter(tagAdapter);
                }
            };
            rvProcut.setAdapter(adapter);
        }

        // Minus lowers the count only while it is above 1, so this button never takes it below 1.
        // Text that is not a whole number makes Integer.valueOf throw.
        contentTypeView.findViewById(R.id.count_minus).setOnClickListener(v -> {
            if (TextUtils.isEmpty(goodsCount.getText())) {
                ToastUtils.showShort(this, "请输入正确的数量");
            } else {
                count = Integer.valueOf(goodsCount.getText().toString());
                if (count > 1) {
                    count--;
                    goodsCount.setText(count + "");
                }
            }
        });

        // Plus raises only a positive count, so a typed 0 stays 0 here.
        contentTypeView.findViewById(R.id.count_plus).setOnClickListener(v -> {
            if (TextUtils.isEmpty(goodsCount.getText())) {
                ToastUtils.showShort(this, "请输入正确的数量");
            } else {
                count = Integer.valueOf(goodsCount.getText().toString());
                if (count > 0) {
                    count++;
                    goodsCount.setText(count + "");
                }
            }
        });

        // A user who is not logged in is sent to the login screen, and the sheet stays open. An
        // empty quantity also keeps the sheet open. Any later failure shows its toast after the
        // sheet has already been dismissed.
        commit.setOnClickListener(v -> {
            if (!AppConstant.isLogin()) {
                ActivityUtils.startActivity(getContext(), new Intent(this, LoginActivity.class));
            } else {
                if (TextUtils.isEmpty(goodsCount.getText())) {
                    ToastUtils.showShort(this, "请输入正确的数量");
                    return;
                }
                goodsTypeDialog.dismiss();
                count = Integer.valueOf(goodsCount.getText().toString());
                if (mModel.productSpecs != null && mModel.productSpecs.size() > 0) {
                    // The chosen value ids are joined with commas, and the trailing comma is cut.
                    // For example, "12" and "7" give "12,7,", then "12,7", which
                    // SortUtil.sortIntegerId processes before it is compared with each
                    // combination's combinationIds.
                    String combinationIds = "";//拼接后的规格id
                    for (ProductDetailRes.ProductSpecBean productSpec : mModel.productSpecs) {
                        // Because binding preselects a value, only spec rows that have never been
                        // bound can still lack a selectedId here.
                        if (TextUtils.isEmpty(productSpec.selectedId)) {
                            ToastUtils.showShort(this, "请选择完整商品规格");
                            return;
                        }
                        combinationIds = combinationIds + productSpec.selectedId + ",";
                    }

                    // If no combination matches, status stays "0" and the item is reported as off
                    // sale; only an exact "1" leads to the add request.
                    String status = "0";//选择的规格状态 1在售
                    combinationIds = SortUtil.sortIntegerId(combinationIds.substring(0, combinationIds.length() - 1));
                    for (ProductDetailRes.SpecCombinationsBean specCombination : mModel.specCombinations) {
                        if (combinationIds.equals(specCombination.combinationIds)) {
                            status = specCombination.onlineStatus;
                            break;
                        }
                    }

                    if ("1".equals(status)) {
                        AddShoppingReq req = new AddShoppingReq();
                        req.productId = mModel.productId;
                        req.buyNum = String.valueOf(count);
                        List<AddShoppingReq.SpecBean> specs = new ArrayList<>();
                        // The request carries one specId and selectedId pair per spec, built from
                        // the selection written into mModel.
                        for (ProductDetailRes.ProductSpecBean productSpec : mModel.productSpecs) {
                            if (!TextUtils.isEmpty(productSpec.selectedId)) {
                                specs.add(new AddShoppingReq.SpecBean(productSpec.specId, productSpec.selectedId));
                            }
                        }
                        req.specs = specs;
                        mP.addProductShopping(req);
                    } else {
                        ToastUtils.showShort(this, "该规格商品已下架");
                    }
                } else {
                    // For a product without specs, only the id and quantity are set, and req.specs
                    // is left unset.
                    AddShoppingReq req = new AddShoppingReq();
                    req.productId = mModel.productId;
                    req.buyNum = String.valueOf(count);
                    mP.addProductShopping(req);
                }
            }
        });
        goodsTypeDialog.show();
    }

    /**
     * Dismissing here ensures that the sheet's window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goodsTypeDialog != null) {
            goodsTypeDialog.dismiss();
            goodsTypeDialog = null;
        }
    }

    /**
     * While the sheet is showing, Back only closes it; otherwise the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (goodsTypeDialog != null && goodsTypeDialog.isShowing()) {
            goodsTypeDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
