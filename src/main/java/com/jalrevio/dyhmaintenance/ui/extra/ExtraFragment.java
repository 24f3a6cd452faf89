/*
 * A shopping screen that shows products in a two-column grid, loaded page by page with search text
 * and comma-joined brand and category id filters, and adds a product to the cart through a bottom
 * sheet where spec values and quantity are chosen. Requests go out through calls on mP, and the
 * overridden setData, setBrandData, setCategoryData, setSpecData, setShoppingCount and
 * addShoppingSuccess methods update the fragment's state. The fields index, count, brandIdS and
 * categoryIdS are shared by refresh, load-more, search and both filter popups, so every new query
 * sends the current values of all of them. The brand and category popups open only after their
 * data has been stored, and a click before then does nothing.
 */
package com.jalrevio.dyhmaintenance.ui.extra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseFragment;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.extra.bean.BrandRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.CategoryRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.product.ProductActivity;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.ui.shopping.ShoppingActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.DoubleUtil;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.SortUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.jalrevio.dyhmaintenance.widget.BackgroundDarkPopupWindow;
import com.jalrevio.dyhmaintenance.widget.NumImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The ButterKnife-bound view fields below are usable only between the bind in onCreateView and the
 * unbind in onDestroyView.
 */
public class ExtraFragment extends BaseFragment<ExtraP> implements ExtraContract.V {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.brand_arrow)
    ImageView brandArrow;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.category_arrow)
    ImageView categoryArrow;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.extra_shopping)
    NumImageView extraShopping;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    /**
     * Grid adapter built over the products list itself, so setData changes that list in place and
     * then calls notifyDataSetChanged instead of replacing the adapter.
     */
    CommonRecyclerAdapter<ExtraRes.ProductsBean> adapter;
    /**
     * Kept as a field because the category index click listener notifies it; it is rebuilt on each
     * opening of the category popup, over that opening's children list.
     */
    CommonRecyclerAdapter<CategoryRes.CategorysBean.ChildrenBean> categoryAdapter;

    //弹出窗口
    BackgroundDarkPopupWindow brandChooseWindow;
    /**
     * Inflated once, together with its window, and reused; the adapter and listeners inside it are
     * replaced each time the popup opens.
     */
    View brandView;
    BackgroundDarkPopupWindow categoryChooseWindow;
    View categoryView;

    /**
     * A new dialog is made for each spec response; addShoppingSuccess and onDestroy act on the
     * most recent one.
     */
    BottomSheetDialog goodsTypeDialog;
    /**
     * Quantity parsed from the count field on each minus, plus or commit click.
     */
    int buyCount = 1;
    /**
     * 1-based page number. Refresh, search and both filter confirms reset it to 1, and load-more
     * increments it before requesting the next page.
     */
    int index = 1;
    /**
     * Size of the last non-null product page. Load-more asks for another page only when this is
     * exactly 20, so a page of 20 leads to page 2, while a page of 13 shows the end toast instead.
     */
    int count = 0;
    /**
     * Backing list of the grid adapter; the item click listener also indexes into it by position.
     */
    List<ExtraRes.ProductsBean> products = new ArrayList<>();
    /**
     * Stays null until setBrandData receives a non-empty brand list; selection flags are stored on
     * the brand beans themselves.
     */
    private BrandRes brandModel;
    private CategoryRes categoryModel;
    /**
     * Comma-joined ids of the selected brands, for example "3,7"; it is rebuilt by the brand
     * popup's confirm button.
     */
    String brandIdS = "";
    /**
     * Comma-joined ids of the selected child categories, rebuilt by the category popup's confirm
     * button.
     */
    String categoryIdS = "";

    /**
     * Root view of the most recent spec bottom sheet.
     */
    View contentTypeView;
    /**
     * Index of the chosen value in the spec row currently being bound or clicked.
     */
    int currentPosition = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_extra;
    }

    @Override
    protected void initViews(View view) {
        // Two columns per row.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CommonRecyclerAdapter<ExtraRes.ProductsBean>(getContext(), R.layout.item_extra_goods, products) {
            @Override
            protected void convert(ViewHolder holder, ExtraRes.ProductsBean productsBean, int position) {
                // Image URLs are formed by prefixing AppConstant.IMG_ROOT_URL to the product's
                // image path.
                holder.setImageURI(R.id.iv_extra, AppConstant.IMG_ROOT_URL + productsBean.getProductImage());
                holder.setText(R.id.extra_name, productsBean.getProductName());
                holder.setText(R.id.tv_price, productsBean.getProductPrice());
                // The add-to-cart button requests spec data for this product; setSpecData then
                // opens the spec bottom sheet.
                holder.setOnClickListener(R.id.add_shopping_car, view -> {
                    mP.getProductSpec(productsBean.getProductId());
                });
            }
        };
        // The position indexes products, the same list the adapter shows, so it names the tapped
        // product.
        adapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
            Intent intent = new Intent(getContext(), ProductActivity.class);
            intent.putExtra("productId", products.get(position).getProductId());
            startActivity(intent);
        });
        rvContent.setAdapter(adapter);

        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        twinkRefresh.setBottomView(new BallPulseView(getContext()));
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A full page of 20 suggests more data may follow; any other size ends paging with
                // a toast and stops the load spinner here, because no request will answer.
                if (count == 20) {
                    index++;
                    mP.getExtraData(String.valueOf(index), etSearch.getText().toString(), brandIdS, categoryIdS);
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    twinkRefresh.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 with the current search text and filters, and
                // also reloads the cart badge count.
                super.onRefresh(refreshLayout);
                index = 1;
                mP.getExtraData(String.valueOf(index), etSearch.getText().toString(), brandIdS, categoryIdS);
                mP.getShoppingcartCount();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and every path returns false, so
                // the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty search text is rejected with a toast, and no request is sent.
                    if (etSearch.getText().toString().isEmpty()) {
                        ToastUtils.showShort(getContext(), "搜索信息不能为空");
                        return false;
                    } else {
                        // A new search restarts at page 1 but keeps the brand and category
                        // filters.
                        index = 1;
                        mP.getExtraData(String.valueOf(index), etSearch.getText().toString(), brandIdS, categoryIdS);
                        //隐藏键盘
                        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard using the window token of the activity's focused
                        // view.
                        mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                0);
                    }

                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // First load: page 1 with empty search text and no filters, plus the brand and category
        // lists the popups depend on.
        mP.getExtraData(String.valueOf(index), "", "", "");
        mP.getExtraBrand();
        mP.getExtraCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart badge count is refreshed on every resume, so it updates when the user returns
        // from another screen.
        mP.getShoppingcartCount();
    }

    @Override
    public void setP() {
        mP = new ExtraP(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has created the root view, since the bound fields are looked
        // up in it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the bound fields must not be used after this.
        unbinder.unbind();
    }

    /**
     * Each arrow and its label share one case, so tapping either opens the same popup.
     */
    @OnClick({R.id.brand_arrow, R.id.tv_brand, R.id.category_arrow, R.id.tv_type, R.id.extra_shopping})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brand_arrow:
            case R.id.tv_brand:
                // Without brand data, the click does nothing.
                if (brandModel != null) {
                    // The window and its view are created lazily on the first opening and then
                    // reused.
                    if (brandChooseWindow == null) {
                        brandView = LayoutInflater.from(getContext()).inflate(R.layout.window_choose_brand, null);
                        brandChooseWindow = new BackgroundDarkPopupWindow(brandView,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    // The views are looked up again on each opening, and a new adapter and new
                    // listeners replace the previous ones, while selections persist on the brand
                    // beans.
                    RecyclerView rvBrand = brandView.findViewById(R.id.rv_content);
                    TextView tvReset = brandView.findViewById(R.id.tv_reset);
                    TextView tvSure = brandView.findViewById(R.id.tv_sure);

                    rvBrand.setLayoutManager(new LinearLayoutManager(getContext()));
                    CommonRecyclerAdapter<BrandRes.BrandsBean> adapter = new CommonRecyclerAdapter<BrandRes.BrandsBean>(getContext(), R.layout.item_extra_brand, brandModel.brands) {
                        @Override
                        protected void convert(ViewHolder holder, BrandRes.BrandsBean brandsBean, int position) {
                            holder.setImageURI(R.id.iv_brand, AppConstant.IMG_ROOT_URL + brandsBean.brandImage);
                            holder.setText(R.id.brand_name, brandsBean.brandName);
                            holder.setViewVisible(R.id.iv_choose, brandsBean.isSelected);
                        }
                    };
                    adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Tapping toggles one brand, so any number of brands can be selected.
                            brandModel.brands.get(position).isSelected = !brandModel.brands.get(position).isSelected;
                            adapter.notifyDataSetChanged();
                        }
                    });
                    rvBrand.setAdapter(adapter);
                    // Reset clears every brand flag but sends no request; the grid keeps its data
                    // until confirm is pressed.
                    tvReset.setOnClickListener(v -> {
                        int size = brandModel.brands.size();
                        for (int i = 0; i < size; i++) {
                            brandModel.brands.get(i).isSelected = false;
                        }
                        adapter.notifyDataSetChanged();
                    });
                    // Confirm joins the selected brand ids with commas and trims the trailing
                    // comma, so brands 3 and 7 give "3,7," and then "3,7". With nothing selected
                    // the string stays empty and the trim is skipped, and then page 1 is requested
                    // again.
                    tvSure.setOnClickListener(v -> {
                        brandIdS = "";
                        int size = brandModel.brands.size();
                        for (int i = 0; i < size; i++) {
                            if (brandModel.brands.get(i).isSelected) {
                                brandIdS += brandModel.brands.get(i).brandId + ",";
                            }
                        }
                        if (!TextUtils.isEmpty(brandIdS))
                            brandIdS = brandIdS.substring(0, brandIdS.length() - 1);
                        brandChooseWindow.dismiss();
                        index = 1;
                        mP.getExtraData(String.valueOf(index), etSearch.getText().toString(), brandIdS, categoryIdS);
                    });
                    // Runs on every dismissal, whether by confirm or otherwise, restoring the
                    // label's black text and the down arrow.
                    brandChooseWindow.setOnDismissListener(() -> {
                        tvBrand.setTextColor(Color.parseColor("#000000"));
                        brandArrow.setImageResource(R.drawable.icon_choose_down);
                    });
                    //显示在按钮下方
                    tvBrand.setTextColor(Color.parseColor("#43A2FE"));
                    // The label turns blue and the arrow points up while the popup is open.
                    brandArrow.setImageResource(R.drawable.icon_choose_up);
                    // Makes the popup focusable before it is shown.
                    brandChooseWindow.setFocusable(true);
                    brandChooseWindow.setDarkStyle(R.style.DarkAnimation);
                    // ARGB color: alpha AA over a light gray.
                    brandChooseWindow.setDarkColor(Color.parseColor("#AACCCCCC"));
                    brandChooseWindow.darkBelow(tvBrand);
                    brandChooseWindow.darkFillScreen();
                    brandChooseWindow.showAsDropDown(tvBrand);

                }
                break;
            case R.id.category_arrow:
            case R.id.tv_type:
                // Without category data, the click does nothing.
                if (categoryModel != null) {
                    if (categoryChooseWindow == null) {
                        categoryView = LayoutInflater.from(getContext()).inflate(R.layout.window_choose_category, null);
                        categoryChooseWindow = new BackgroundDarkPopupWindow(categoryView,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    RecyclerView rvIndex = categoryView.findViewById(R.id.rv_index);
                    RecyclerView rvCategory = categoryView.findViewById(R.id.rv_category);
                    TextView tvReset = categoryView.findViewById(R.id.tv_reset);
                    TextView tvSure = categoryView.findViewById(R.id.tv_sure);
                    // A list local to this opening, holding the children of the selected top-level
                    // category. The index click and reset both replace its contents in place, so
                    // categoryAdapter, which is built over this same list, picks up the changes.
                    List<CategoryRes.CategorysBean.ChildrenBean> children = new ArrayList<>();
                    // setCategoryData marks the first category as selected, so the first opening
                    // shows that category's children.
                    for (CategoryRes.CategorysBean category : categoryModel.categorys)
                        if (category.isSelected) {
                            children.clear();
                            children.addAll(category.children);
                            break;
                        }
                    rvIndex.setLayoutManager(new LinearLayoutManager(getContext()));
                    CommonRecyclerAdapter<CategoryRes.CategorysBean> indexAdapter = new CommonRecyclerAdapter<CategoryRes.CategorysBean>(getContext(), R.layout.item_category_index, categoryModel.categorys) {
                        @Override
                        protected void convert(ViewHolder holder, CategoryRes.CategorysBean categorysBean, int position) {
                            holder.setText(R.id.index_name, categorysBean.categoryName);
                            holder.setTextColor(R.id.index_name, categorysBean.isSelected ? Color.parseColor("#43A2FE") : Color.parseColor("#000000"));
                        }
                    };
                    // Single selection on the left: only the clicked category is flagged, and its
                    // children replace the right-hand list.
                    indexAdapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
                        for (int i = 0; i < categoryModel.categorys.size(); i++) {
                            categoryModel.categorys.get(i).isSelected = i == position;
                        }
                        indexAdapter.notifyDataSetChanged();
                        children.clear();
                        children.addAll(categoryModel.categorys.get(position).children);
                        // categoryAdapter is assigned just after this listener is set, before any
                        // click can run it; the check guards the field.
                        if (categoryAdapter != null)
                            categoryAdapter.notifyDataSetChanged();
                    });
                    rvIndex.setAdapter(indexAdapter);

                    rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
                    categoryAdapter = new CommonRecyclerAdapter<CategoryRes.CategorysBean.ChildrenBean>(getContext(), R.layout.item_category_content, children) {
                        @Override
                        protected void convert(ViewHolder holder, CategoryRes.CategorysBean.ChildrenBean childrenBean, int position) {
                            holder.setText(R.id.category_name, childrenBean.categoryName);
                            holder.setViewVisible(R.id.iv_choose, childrenBean.isSelected);
                            holder.setBackgroundColor(R.id.divider_hint, childrenBean.isSelected ? Color.parseColor("#43A2FE") : Color.parseColor("#66CCCCCC"));

                        }
                    };
                    // Child categories toggle independently, and their flags stay on the beans
                    // when another top-level category is shown.
                    categoryAdapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
                        children.get(position).isSelected = !children.get(position).isSelected;
                        if (categoryAdapter != null)
                            categoryAdapter.notifyDataSetChanged();
                    });
                    rvCategory.setAdapter(categoryAdapter);

                    // Reset selects the first top-level category again, clears every child flag in
                    // every category, and reloads the right-hand list from the first category; it
                    // sends no request.
                    tvReset.setOnClickListener(v -> {
                        for (int i = 0; i < categoryModel.categorys.size(); i++) {
                            categoryModel.categorys.get(i).isSelected = i == 0;
                            for (CategoryRes.CategorysBean.ChildrenBean child : categoryModel.categorys.get(i).children) {
                                child.isSelected = false;
                            }
                        }
                        for (CategoryRes.CategorysBean category : categoryModel.categorys)
                            if (category.isSelected) {
                                children.clear();
                                children.addAll(category.children);
                                break;
                            }
                        indexAdapter.notifyDataSetChanged();
                        if (categoryAdapter != null)
                            categoryAdapter.notifyDataSetChanged();
                    });

                    // Confirm walks every category's children, not only the ones on screen, so
                    // picks made under different top-level categories are combined. For example,
                    // child 12 under the first category and child 40 under the second give
                    // "12,40".
                    tvSure.setOnClickListener(v -> {
                        categoryIdS = "";
                        for (int i = 0; i < categoryModel.categorys.size(); i++) {
                            for (int i1 = 0; i1 < categoryModel.categorys.get(i).children.size(); i1++) {
                                if (categoryModel.categorys.get(i).children.get(i1).isSelected)
                                    categoryIdS += categoryModel.categorys.get(i).children.get(i1).categoryId + ",";
                            }
                        }
                        if (!TextUtils.isEmpty(categoryIdS))
                            categoryIdS = categoryIdS.substring(0, categoryIdS.length() - 1);
                        categoryChooseWindow.dismiss();
                        index = 1;
                        mP.getExtraData(String.valueOf(index), etSearch.getText().toString(), brandIdS, categoryIdS);
                    });
                    // Restores the label's black text and the down arrow on any dismissal.
                    categoryChooseWindow.setOnDismissListener(() -> {
                        tvType.setTextColor(Color.parseColor("#000000"));
                        categoryArrow.setImageResource(R.drawable.icon_choose_down);
                    });
                    //显示在按钮下方
                    tvType.setTextColor(Color.parseColor("#43A2FE"));
                    categoryArrow.setImageResource(R.drawable.icon_choose_up);
                    categoryChooseWindow.setFocusable(true);
                    categoryChooseWindow.setDarkStyle(R.style.DarkAnimation);
                    categoryChooseWindow.setDarkColor(Color.parseColor("#AACCCCCC"));
                    categoryChooseWindow.darkBelow(tvType);
                    categoryChooseWindow.darkFillScreen();

                    categoryChooseWindow.showAsDropDown(tvType);

                }
                break;
            case R.id.extra_shopping:
                // The cart icon opens ShoppingActivity.
                ActivityUtils.startActivity(getContext(), new Intent(getContext(), ShoppingActivity.class));
                break;
        }
    }

    @Override
    public void setData(ExtraRes extraRes) {
        // A null response or a null product list on page 1 empties the grid, so an empty result
        // never leaves stale items on screen; on a later page the loaded rows stay. Either spinner
        // is stopped.
        if (extraRes == null || extraRes != null && extraRes.getProducts() == null) {
            ToastUtils.showShort(getActivity(), "暂无配件数据");
            if (index == 1) {
                products.clear();
            }
            twinkRefresh.finishRefreshing();
            twinkRefresh.finishLoadmore();
            adapter.notifyDataSetChanged();
        } else {
            // The size of this page is stored for the load-more check.
            count = extraRes != null ? extraRes.getProducts().size() : 0;
            // Later pages are appended to the loaded rows, while page 1 replaces them.
            if (index > 1) {
                if (extraRes.getProducts() != null) {
                    products.addAll(extraRes.getProducts());
                    adapter.notifyDataSetChanged();
                    twinkRefresh.finishLoadmore();
                }
            } else {
                products.clear();
                if (extraRes.getProducts() != null) {
                    products.addAll(extraRes.getProducts());
                        adapter.notifyDataSetChanged();
                    twinkRefresh.finishRefreshing();
                }
            }
        }
    }


    @Override
    public void setSpecData(ExtraShoppingRes extraShoppingRes) {
        // Each spec response builds and shows a new bottom sheet.
        showShoppingCarWindow(extraShoppingRes);
    }

    @Override
    public void setShoppingCount(String count) {
        // The count arrives as a string; Integer.valueOf throws NumberFormatException if it is not
        // a whole number.
        extraShopping.setNum(Integer.valueOf(count));
    }

    @Override
    public void addShoppingSuccess() {
        // Closes the most recent spec sheet, then reloads the badge count so it includes the item
        // just added.
        goodsTypeDialog.dismiss();
        mP.getShoppingcartCount();
        ToastUtils.showShort(getActivity(), "添加购物车成功");
    }

    @Override
    public void setBrandData(BrandRes brandRes) {
        // An empty or null brand list keeps the previous model, so the popup stays unavailable
        // until a non-empty list arrives; brandRes itself must not be null.
        if (brandRes.brands != null && brandRes.brands.size() > 0) {
            brandModel = brandRes;
        }
    }

    @Override
    public void setCategoryData(CategoryRes categoryRes) {
        if (categoryRes.categorys != null && categoryRes.categorys.size() > 0) {
            // The first category is preselected so the popup has a list of children to show when
            // it first opens.
            categoryRes.categorys.get(0).isSelected = true;
            categoryModel = categoryRes;
        }
    }


    /**
     * A null spec response does nothing. Otherwise a fresh view and dialog are built on each call,
     * and goodsTypeDialog points to the new dialog.
     */
    private void showShoppingCarWindow(ExtraShoppingRes mModel) {
        if (mModel != null) {
            contentTypeView = LayoutInflater.from(getContext()).inflate(R.layout.window_goods_type, null);
            goodsTypeDialog = new BottomSheetDialog(getContext());
            goodsTypeDialog.setContentView(contentTypeView);
            // The behavior is taken from the content view's parent, which exists only after
            // setContentView. The show listener expands the sheet fully, and the dismiss listener
            // collapses it.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentTypeView.getParent());
            goodsTypeDialog.setOnDismissListener(dialog -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
            goodsTypeDialog.setOnShowListener(dialog -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
            ImageView ivProduct = contentTypeView.findViewById(R.id.iv_product);
            TextView productName = contentTypeView.findViewById(R.id.product_name);
            TextView productPrice = contentTypeView.findViewById(R.id.product_price);
            RecyclerView rvProcut = contentTypeView.findViewById(R.id.rv_product);
            EditText goodsCount = contentTypeView.findViewById(R.id.goods_count);
            Button commit = contentTypeView.findViewById(R.id.bt_sure);
            // Glide ties the image request to this fragment's lifecycle.
            Glide.with(this).load(AppConstant.IMG_ROOT_URL + mModel.productImage).into(ivProduct);
            productName.setText(mModel.productName);
            // This list price is overwritten as soon as a spec row is bound.
            productPrice.setText("￥ " + mModel.productPrice);
            // The spec list is filled only when specs exist; without specs, commit sends just the
            // product id and quantity.
            if (mModel.productSpecs != null && mModel.productSpecs.size() > 0) {
                rvProcut.setLayoutManager(new LinearLayoutManager(getContext()));

                // One row per spec, each holding a tag flow of that spec's values.
                CommonRecyclerAdapter<ExtraShoppingRes.ProductSpecsBean> adapter = new CommonRecyclerAdapter<ExtraShoppingRes.ProductSpecsBean>(getActivity(), R.layout.item_product_properties, mModel.productSpecs) {
                    @Override
                    protected void convert(ViewHolder holder, ExtraShoppingRes.ProductSpecsBean productSpecBean, int position) {
                        holder.setText(R.id.title_name, productSpecBean.specName);
                        TagFlowLayout goodsTag = holder.getView(R.id.flow_type);
                        TagAdapter<ExtraShoppingRes.ProductSpecsBean.SpecValuesBean> tagAdapter = new TagAdapter<ExtraShoppingRes.ProductSpecsBean.SpecValuesBean>(productSpecBean.specValues) {
                            @Override
                            public View getView(FlowLayout parent, int position, ExtraShoppingRes.ProductSpecsBean.SpecValuesBean specValuesBean) {
                                // Each tag is inflated against goodsTag for its layout params but
                                // not attached, because the flow layout adds it itself.
                                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flowtag_tv, goodsTag, false);
                                tv.setText(specValuesBean.specValueName);
                                tv.setSelected(specValuesBean.isSelected);
                                return tv;
                            }
                        };
                        // currentPosition is shared by all rows and is set each time a row is
                        // bound, to the value picked in it so far.
                        currentPosition = 0;
                        // Each spec row starts with its first value chosen, and a row bound again
                        // keeps the value picked since. Its price and id are stored on the spec so
                        // the commit step can read them. The shown price is the base price plus
                        // that value's price, so base 100 with a value of 20 shows 120, formatted
                        // by FormatUtil.
                        if (productSpecBean.specValues != null && productSpecBean.specValues.size() > 0) {
                            for (int i = 0; i < productSpecBean.specValues.size(); i++) {
                                if (productSpecBean.specValues.get(i).isSelected) currentPosition = i;
                            }
                            productSpecBean.specValues.get(currentPosition).isSelected = true;
                            mModel.productSpecs.get(position).specPrice = productSpecBean.specValues.get(currentPosition).specValuePrice;
                            mModel.productSpecs.get(position).selectedId = productSpecBean.specValues.get(currentPosition).specValueId;
                            productPrice.setText("￥" + FormatUtil.formatMoney(DoubleUtil.add(Double.valueOf(mModel.productBasePrice), Double.valueOf(productSpecBean.specValues.get(currentPosition).specValuePrice))));
                        }
                        tagAdapter.setSelectedList(currentPosition);
                        goodsTag.setAdapter(tagAdapter);
                        // Clicking a value marks only that value selected in this spec and updates
                        // the spec's stored price and id. The shown price is the base price plus
                        // the stored prices of all specs. setSelectedList then keeps just the
                        // clicked tag highlighted.
                        goodsTag.setOnTagClickListener((view, position1, parent) -> {
                            currentPosition = position1;
                            for (int i = 0; i < productSpecBean.specValues.size(); i++) {
                                if (i == position1) {
                                    productSpecBean.specValues.get(i).isSelected = true;
                                    mModel.productSpecs.get(position).specPrice = productSpecBean.specValues.get(i).specValuePrice;
                                    mModel.productSpecs.get(position).selectedId = productSpecBean.specValues.get(i).specValueId;
                                } else {
                                    productSpecBean.specValues.get(i).isSelected = false;
                                }
                            }
                            double price = 0d;
                            for (ExtraShoppingRes.ProductSpecsBean productSpec : mModel.productSpecs) {
                                price = DoubleUtil.add(price, Double.valueOf(productSpec.specPrice));
                            }
                            productPrice.setText("￥" + FormatUtil.formatMoney(DoubleUtil.add(Double.valueOf(mModel.productBasePrice), price)));
                            tagAdapter.setSelectedList(currentPosition);
                            return false;
                        });
                    }
                };
                rvProcut.setAdapter(adapter);
            }

            // Minus decreases the typed quantity but never below 1, so 3 becomes 2 and 1 stays 1;
            // an empty field shows a toast.
            contentTypeView.findViewById(R.id.count_minus).setOnClickListener(v -> {
                if (TextUtils.isEmpty(goodsCount.getText())) {
                    ToastUtils.showShort(getActivity(), "请输入正确的数量");
                } else {
                    buyCount = Integer.valueOf(goodsCount.getText().toString());
                    if (buyCount > 1) {
                        buyCount--;
                        goodsCount.setText(buyCount + "");
                    }
                }
            });
            // Plus increases a positive quantity, so 2 becomes 3, while a typed 0 is left as it
            // is; an empty field shows a toast.
            contentTypeView.findViewById(R.id.count_plus).setOnClickListener(v -> {
                if (TextUtils.isEmpty(goodsCount.getText())) {
                    ToastUtils.showShort(getActivity(), "请输入正确的数量");
                } else {
                    buyCount = Integer.valueOf(goodsCount.getText().toString());
                    if (buyCount > 0) {
                        buyCount++;
                        goodsCount.setText(buyCount + "");
                    }
                }
            });
            // A user who is not logged in is sent to LoginActivity, and the sheet stays open.
            commit.setOnClickListener(v -> {
                if (!AppConstant.isLogin()) {
                    ActivityUtils.startActivity(getContext(), new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(goodsCount.getText())) {
                        ToastUtils.showShort(getActivity(), "请输入正确的数量");
                        return;
                    }
                    // The sheet closes before the spec checks, so an incomplete-spec or offline
                    // toast appears after it has gone.
                    goodsTypeDialog.dismiss();
                    buyCount = Integer.valueOf(goodsCount.getText().toString());
                    if (mModel.productSpecs != null && mModel.productSpecs.size() > 0) {
                        String combinationIds = "";
                        for (ExtraShoppingRes.ProductSpecsBean productSpec : mModel.productSpecs) {
                            // Every spec must have a chosen value id, which the row binding sets
                            // for each spec that has values.
                            if (TextUtils.isEmpty(productSpec.selectedId)) {
                                ToastUtils.showShort(getActivity(), "请选择完整商品规格");
                                return;
                            } else
                                combinationIds += productSpec.selectedId + ",";
                        }
                        // Status starts at "0", so a combination with no matching entry is treated
                        // as offline.
                        String status = "0";
                        // The chosen value ids are joined, the trailing comma is dropped, and
                        // SortUtil.sortIntegerId reorders them before they are compared with each
                        // combination's combinationIds.
                        combinationIds = SortUtil.sortIntegerId(combinationIds.substring(0, combinationIds.length() - 1));
                        for (ExtraShoppingRes.SpecCombinationsBean specCombination : mModel.specCombinations) {
                            if (combinationIds.equals(specCombination.combinationIds)) {
                                status = specCombination.onlineStatus;
                                break;
                            }
                        }
                        // Only a matching combination whose status is "1" is added to the cart.
                        if ("1".equals(status)) {
                            AddShoppingReq req = new AddShoppingReq();
                            req.productId = mModel.productId;
                            req.buyNum = String.valueOf(buyCount);
                            List<AddShoppingReq.SpecBean> specs = new ArrayList<>();
                            for (ExtraShoppingRes.ProductSpecsBean productSpec : mModel.productSpecs) {
                                // Each request spec pairs the spec id with the id of its chosen
                                // value.
                                if (!TextUtils.isEmpty(productSpec.selectedId)) {
                                    specs.add(new AddShoppingReq.SpecBean(productSpec.specId, productSpec.selectedId));
                                }
                            }
                            req.specs = specs;
                            mP.addProductShopping(req);
                        } else {
                            ToastUtils.showShort(getActivity(), "该规格商品已下架");
                        }
                    } else {
                        // For a product without specs, the request carries only the product id and
                        // quantity.
                        AddShoppingReq req = new AddShoppingReq();
                        req.productId = mModel.productId;
                        req.buyNum = String.valueOf(buyCount);
                        mP.addProductShopping(req);
                    }

                }

            });
            // Showing the dialog fires the show listener, which expands the sheet.
            goodsTypeDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the latest spec sheet if one was ever created.
        if (goodsTypeDialog != null)
            goodsTypeDialog.dismiss();
    }

    //实现添加明暗效果的方法
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
