/*
 * Shows the signed-in user's collected products and knowledge articles in two switchable panels,
 * each with pull-to-refresh and 20-item paged load-more. Requests go through the presenter mP, and
 * results come back in setProductData and setKnowData, which append or replace the backing lists
 * and choose which panel, or the empty placeholder, is visible. In edit mode each row shows a
 * check icon; the selected ids are joined with commas and sent for removal, and the success
 * callbacks restart the refresh. A product's add-to-cart button asks the presenter for its specs,
 * and setSpecData then opens a bottom sheet where the user picks spec values and a quantity before
 * the cart request is sent.
 */
package com.jalrevio.dyhmaintenance.ui.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.care.detail.ServiceCareDetailActivity;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionKnowRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionProductRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.product.ProductActivity;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.DoubleUtil;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.SortUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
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
 * View side of CollectionContract: the activity calls mP for every request, and the presenter
 * created in setP calls back into the set*Data, cancle*Success, setSpecData and addShoppingSuccess
 * methods. Both panels live in one layout, and each response hides the other one.
 */
public class CollectionActivity extends BaseActivity<CollectionP> implements CollectionContract.V {

    @BindView(R.id.title_product)
    TextView titleProduct;
    @BindView(R.id.title_knowledge)
    TextView titleKnowledge;
    @BindView(R.id.rl_no_collect)
    RelativeLayout rlNoCollect;
    @BindView(R.id.ll_knowledge)
    LinearLayout llKnowledge;
    @BindView(R.id.refresh_knowledge)
    TwinklingRefreshLayout refreshKnowledge;
    @BindView(R.id.rv_knowledge)
    RecyclerView rvKnowledge;
    @BindView(R.id.knowledge_edit)
    TextView knowledgeEdit;
    @BindView(R.id.know_check_all)
    ImageView knowCheckAll;
    @BindView(R.id.know_cancle)
    TextView knowCancle;
    @BindView(R.id.ll_know_bar)
    LinearLayout llKnowBar;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.refresh_product)
    TwinklingRefreshLayout refreshProduct;
    @BindView(R.id.product_edit)
    TextView productEdit;
    @BindView(R.id.product_check_all)
    ImageView productCheckAll;
    @BindView(R.id.product_cancle)
    TextView productCancle;
    @BindView(R.id.ll_product_bar)
    LinearLayout llProductBar;
    TextView productCount;
    TextView knowlegeCount;
    /**
     * Paging state per tab. The index is the 1-based page that was last requested, and the count
     * is the server's total (products: the rows loaded), compared against index * 20 to decide
     * whether another page exists.
     */
    int prodIndex = 1;
    int prodCount = 0;
    /**
     * Read by the product adapter's convert on every bind to show or hide each row's check icon,
     * so a change only shows after notifyDataSetChanged. It is reset to false when the product
     * title is tapped.
     */
    boolean isProdEdit = false;
    /**
     * Mirrors the product check-all icon. The check-all button flips it, and a row's check tap
     * recomputes it from how many rows are selected.
     */
    boolean isProdCheckAll = false;
    CommonRecyclerAdapter<CollectionProductRes.ProductsBean> prodAdapter;
    /**
     * Given to prodAdapter when it is built. setProductData clears and refills this same list
     * instead of replacing it, and the click handlers index into it by adapter position.
     */
    List<CollectionProductRes.ProductsBean> prodDatas = new ArrayList<>();
    int knowIndex = 1;
    int knowCount = 0;
    boolean isKnowEdit = false;
    boolean isKnowCheckAll = false;
    CommonRecyclerAdapter<CollectionKnowRes.KnowledgesBean> knowAdapter;
    /**
     * Knowledge counterpart of prodDatas. It is filled and cleared in place by setKnowData and
     * read by position in the knowledge click handlers.
     */
    List<CollectionKnowRes.KnowledgesBean> knowledges = new ArrayList<>();

    /**
     * Quantity for the cart request. Each plus, minus and commit tap re-reads it from the sheet's
     * count field, so the initial 1 is overwritten before it is ever sent.
     */
    int buyCount = 1;
    /**
     * Rebuilt on every showShoppingCarWindow call. addShoppingSuccess and onDestroy dismiss
     * whichever sheet was built last.
     */
    BottomSheetDialog goodsTypeDialog;
    View contentTypeView;
    /**
     * A single value shared by every spec row. It holds the tag index last clicked in any row and
     * is set to the row's selected value each time a row is bound.
     */
    int currentPosition = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_collection;
    }

    /**
     * Builds both panels: each gets a refresh header and footer, a layout manager and a
     * CommonRecyclerAdapter bound to its list. Both listeners only change the page index and call
     * the presenter; the spinners are stopped later, in the data callbacks.
     */
    @Override
    public void initView() {
        refreshProduct.setHeaderView(new SinaRefreshView(getContext()));
        refreshProduct.setBottomView(new BallPulseView(getContext()));
        refreshProduct.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Pages are treated as 20 items. With 45 rows loaded, page 2 loads because 45 >= 20
                // and page 3 loads because 45 >= 40. At index 3, 45 >= 60 fails and the end toast
                // shows. The footer must be finished by hand here because no request will finish
                // it.
                if (prodCount >= prodIndex * 20) {
                    prodIndex++;
                    mP.getCollectProduct(prodIndex + "");
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    refreshProduct.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            // Reached by a pull-down or by startRefresh. Resetting prodIndex to 1 makes
            // setProductData clear and replace the list instead of appending to it.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                prodIndex = 1;
                mP.getCollectProduct(prodIndex + "");
            }
        });
        // Products are laid out in a two-column grid, and knowledge rows in a single column.
        rvProduct.setLayoutManager(new GridLayoutManager(this, 2));
        prodAdapter = new CommonRecyclerAdapter<CollectionProductRes.ProductsBean>(this, R.layout.item_extra_goods, prodDatas) {
            @Override
            protected void convert(ViewHolder holder, CollectionProductRes.ProductsBean productsBean, int position) {
                // The bean holds a relative image path, which is joined onto
                // AppConstant.IMG_ROOT_URL.
                holder.setImageURI(R.id.iv_extra, AppConstant.IMG_ROOT_URL + productsBean.productImage);
                holder.setText(R.id.extra_name, productsBean.productName);
                holder.setText(R.id.tv_price, productsBean.productPrice);
                holder.setViewVisible(R.id.iv_check, isProdEdit);
                holder.setImageResource(R.id.iv_check, productsBean.isSelected ? R.drawable.address_selected : R.drawable.address_unselect);
                // Flips this row's flag, rebinds every row, and then recounts the selections.
                // Check-all turns on only when every loaded row is selected: with 3 rows, 2
                // selected gives 2 != 3, so the icon is off, and selecting the third turns it on.
                // The i != 0 test keeps an empty list from counting as all selected.
                holder.setOnClickListener(R.id.iv_check, v -> {
                    productsBean.isSelected = !productsBean.isSelected;
                    prodAdapter.notifyDataSetChanged();
                    int i = 0;
                    for (CollectionProductRes.ProductsBean bean : prodDatas) {
                        if (bean.isSelected)
                            i++;
                    }
                    if (i != 0 && i == prodDatas.size()) {
                        isProdCheckAll = true;
                        productCheckAll.setImageResource(R.drawable.address_selected);
                    } else {
                        isProdCheckAll = false;
                        productCheckAll.setImageResource(R.drawable.address_unselect);
                    }
                });
                // Only fetches the spec data; the sheet opens when the presenter answers through
                // setSpecData.
                holder.setOnClickListener(R.id.add_shopping_car, v -> {
                    mP.getProductSpec(productsBean.productId);
                });
            }
        };
        // Routes a tap by the row's virtual field: "1" opens ProductActivity and "3" opens
        // ServiceCareDetailActivity, both with the productId extra. Any other value does nothing.
        prodAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if ("1".equals(prodDatas.get(position).virtual)) {
                Intent intent = new Intent(getContext(), ProductActivity.class);
                intent.putExtra("productId", prodDatas.get(position).productId);
                startActivity(intent);
            } else if ("3".equals(prodDatas.get(position).virtual)) {
                Intent intent = new Intent(getContext(), ServiceCareDetailActivity.class);
                intent.putExtra("productId", prodDatas.get(position).productId);
                startActivity(intent);
            }
        });
        rvProduct.setAdapter(prodAdapter);

        rvKnowledge.setLayoutManager(new LinearLayoutManager(this));
        knowAdapter = new CommonRecyclerAdapter<CollectionKnowRes.KnowledgesBean>(this, R.layout.item_knowledge_collection, knowledges) {
            @Override
            protected void convert(ViewHolder holder, CollectionKnowRes.KnowledgesBean knowledgesBean, int position) {
                holder.setImageURI(R.id.iv_knowledege, AppConstant.IMG_ROOT_URL + knowledgesBean.getKnowImage());
                holder.setText(R.id.title_knowledge, knowledgesBean.getKnowTitle());
                holder.setText(R.id.tv_time, knowledgesBean.getCreateDate());
                holder.setViewVisible(R.id.iv_check, isKnowEdit);
                holder.setImageResource(R.id.iv_check, knowledgesBean.isSelected ? R.drawable.address_selected : R.drawable.address_unselect);
                // Same toggle-and-recount rule as the product rows, applied to the knowledge list
                // and its check-all icon.
                holder.setOnClickListener(R.id.iv_check, v -> {
                    knowledgesBean.isSelected = !knowledgesBean.isSelected;
                    knowAdapter.notifyDataSetChanged();
                    int i = 0;
                    for (CollectionKnowRes.KnowledgesBean bean : knowledges) {
                        if (bean.isSelected)
                            i++;
                    }
                    if (i != 0 && i == knowledges.size()) {
                        isKnowCheckAll = true;
                        knowCheckAll.setImageResource(R.drawable.address_selected);
                    } else {
                        isKnowCheckAll = false;
                        knowCheckAll.setImageResource(R.drawable.address_unselect);
                    }
                });
            }
        };
        // Opens the article in DYHWebActivity. The knowId is appended to the page address's query
        // and is also passed as its own extra, together with a fixed title.
        knowAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Intent intent = new Intent(getContext(), DYHWebActivity.class);
            intent.putExtra("url", "https://admin.example/site/knowledge/detail?id=4&knowId=" + knowledges.get(position).getKnowId());
            intent.putExtra("title", "知识详情");
            intent.putExtra("knowId", knowledges.get(position).getKnowId());
            startActivity(intent);
        });
        rvKnowledge.setAdapter(knowAdapter);
        refreshKnowledge.setHeaderView(new SinaRefreshView(getContext()));
        refreshKnowledge.setBottomView(new BallPulseView(getContext()));
        refreshKnowledge.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Same 20-per-page test as the products, but knowCount is the server's total. With
                // a total of 25, page 1 allows page 2 (25 >= 20); at page 2, 25 >= 40 fails and
                // the end toast shows.
                if (knowCount >= knowIndex * 20) {
                    knowIndex++;
                    mP.getCollectionKnowledge(knowIndex + "");
                } else {
                    ToastUtils.showShort(getContext(), "我是有底线的！");
                    refreshKnowledge.finishLoadmore();
                }
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                knowIndex = 1;
                mP.getCollectionKnowledge(knowIndex + "");
            }
        });
    }

    @Override
    public void initData() {
        mP.getCollectProduct(prodIndex + "");
    }

    @Override
    public void setP() {
        mP = new CollectionP(this);
    }

    @Override
    public void setKnowData(CollectionKnowRes collectionKnowRes) {
        // A null response or null list on page 1 empties the tab and stops the header spinner. The
        // empty-state placeholder replaces both tabs only when no total has ever been recorded
        // (knowCount == 0). On a later page it keeps the rows loaded and stops the footer.
        if (collectionKnowRes == null || collectionKnowRes.getKnowledges() == null) {
            if (knowIndex > 1) {
                refreshKnowledge.finishLoadmore();
                return;
            }
            knowledges.clear();
            knowAdapter.notifyDataSetChanged();
            refreshKnowledge.finishRefreshing();
            if (knowCount == 0) {
                llProduct.setVisibility(View.GONE);
                llKnowledge.setVisibility(View.GONE);
                rlNoCollect.setVisibility(View.VISIBLE);
            }
        } else {
            // The total arrives as a string and is parsed with Integer.valueOf. A non-null list
            // always shows the knowledge panel and hides the product panel and the placeholder,
            // whatever the list's size.
            knowCount = Integer.valueOf(collectionKnowRes.getCollectCount());
            llProduct.setVisibility(View.GONE);
            llKnowledge.setVisibility(View.VISIBLE);
            rlNoCollect.setVisibility(View.GONE);
            // A page after the first appends to the rows already shown and stops the footer. Page
            // 1 clears the list first and stops the header.
            if (knowIndex > 1) {
                if (collectionKnowRes.getKnowledges() != null) {
                    knowledges.addAll(collectionKnowRes.getKnowledges());
                    knowAdapter.notifyDataSetChanged();
                    refreshKnowledge.finishLoadmore();
                }
            } else {
                knowledges.clear();
                if (collectionKnowRes.getKnowledges() != null) {
                    knowledges.addAll(collectionKnowRes.getKnowledges());
                    knowAdapter.notifyDataSetChanged();
                    refreshKnowledge.finishRefreshing();
                }
            }
        }
    }

    @Override
    public void cancleKnowSuccess() {
        ToastUtils.showShort(CollectionActivity.this, "取消收藏成功");
        // The reloaded rows come unselected, so check-all starts off again.
        isKnowCheckAll = false;
        knowCheckAll.setImageResource(R.drawable.address_unselect);
        // startRefresh runs the onRefresh above, so page 1 is reloaded and the removed rows drop
        // out.
        refreshKnowledge.startRefresh();
    }

    @Override
    public void setProductData(CollectionProductRes collectionProductRes) {
        // Mirrors setKnowData. The product response carries no total, so prodCount is the number
        // of rows loaded so far.
        if (collectionProductRes == null || collectionProductRes.products == null) {
            if (prodIndex > 1) {
                refreshProduct.finishLoadmore();
                return;
            }
            prodDatas.clear();
            prodAdapter.notifyDataSetChanged();
            refreshProduct.finishRefreshing();
            if (prodCount == 0) {
                llProduct.setVisibility(View.GONE);
                llKnowledge.setVisibility(View.GONE);
                rlNoCollect.setVisibility(View.VISIBLE);
            }
        } else {
            // Product data switches the visible panel back to products, in the same way that
            // knowledge data switches it to knowledge.
            llProduct.setVisibility(View.VISIBLE);
            llKnowledge.setVisibility(View.GONE);
            rlNoCollect.setVisibility(View.GONE);
            if (prodIndex > 1) {
                if (collectionProductRes.products != null) {
                    prodDatas.addAll(collectionProductRes.products);
                    prodAdapter.notifyDataSetChanged();
                    refreshProduct.finishLoadmore();
                }
            } else {
                prodDatas.clear();
                if (collectionProductRes.products != null) {
                    prodDatas.addAll(collectionProductRes.products);
                    prodAdapter.notifyDataSetChanged();
                    refreshProduct.finishRefreshing();
                }
            }
            // Counted after the append, so with page 1 at 20 rows, prodCount = 20 allows load-more
            // (20 >= 20). If page 2 brings 5, then 25 >= 40 fails at index 2 and paging stops.
            prodCount = prodDatas.size();
        }
    }

    @Override
    public void cancleProductSuccess() {
        ToastUtils.showShort(CollectionActivity.this, "取消收藏成功");
        isProdCheckAll = false;
        productCheckAll.setImageResource(R.drawable.address_unselect);
        // Same as cancleKnowSuccess: check-all is cleared and the refresh reloads page 1 without
        // the removed products.
        refreshProduct.startRefresh();
    }

    @Override
    public void setSpecData(ExtraShoppingRes extraShoppingRes) {
        showShoppingCarWindow(extraShoppingRes);
    }

    @Override
    public void addShoppingSuccess() {
        // The dialog exists only after a spec response has built it, so a cart success with no
        // sheet does nothing here.
        if (goodsTypeDialog != null) {
            goodsTypeDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a sheet that is still showing so it does not outlive the activity that built it.
        if (goodsTypeDialog != null) {
            goodsTypeDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_back, R.id.title_knowledge, R.id.title_product, R.id.knowledge_edit, R.id.know_cancle, R.id.know_check_all, R.id.product_edit, R.id.product_cancle, R.id.product_check_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switching tabs highlights the chosen title, leaves edit mode with the label set back
            // to edit, hides the action bar, and reloads page 1. The panel itself is swapped only
            // when the response reaches setProductData or setKnowData.
            case R.id.title_product:
                titleProduct.setTextColor(Color.parseColor("#43A2FE"));
                titleKnowledge.setTextColor(Color.parseColor("#000000"));
                isProdEdit = false;
                productEdit.setText("编辑");
                llProductBar.setVisibility(View.GONE);
                refreshProduct.startRefresh();
                break;
            case R.id.title_knowledge:
                titleProduct.setTextColor(Color.parseColor("#000000"));
                titleKnowledge.setTextColor(Color.parseColor("#43A2FE"));
                isKnowEdit = false;
                knowledgeEdit.setText("编辑");
                llKnowBar.setVisibility(View.GONE);
                refreshKnowledge.startRefresh();
                break;
            // Applies the flipped flag to every loaded row, then rebinds so each check icon
            // matches and sets the bar icon to match.
            case R.id.product_check_all:
                isProdCheckAll = !isProdCheckAll;
                int size_p = prodDatas.size();
                for (int i = 0; i < size_p; i++) {
                    prodDatas.get(i).isSelected = isProdCheckAll;
                }
                prodAdapter.notifyDataSetChanged();
                productCheckAll.setImageResource(isProdCheckAll ? R.drawable.address_selected : R.drawable.address_unselect);
                break;
            // Toggles the label between edit and done, shows or hides the action bar, and rebinds
            // so every row's check icon appears or disappears. Row selections are kept across
            // toggles.
            case R.id.product_edit:
                isProdEdit = !isProdEdit;
                productEdit.setText(isProdEdit ? "完成" : "编辑");
                llProductBar.setVisibility(isProdEdit ? View.VISIBLE : View.GONE);
                prodAdapter.notifyDataSetChanged();
                break;
            case R.id.know_check_all:
                isKnowCheckAll = !isKnowCheckAll;
                int size = knowledges.size();
                for (int i = 0; i < size; i++) {
                    knowledges.get(i).isSelected = isKnowCheckAll;
                }
                knowAdapter.notifyDataSetChanged();
                knowCheckAll.setImageResource(!isKnowCheckAll ? R.drawable.address_unselect : R.drawable.address_selected);
                break;
            case R.id.knowledge_edit:
                isKnowEdit = !isKnowEdit;
                knowledgeEdit.setText(isKnowEdit ? "完成" : "编辑");
                llKnowBar.setVisibility(isKnowEdit ? View.VISIBLE : View.GONE);
                knowAdapter.notifyDataSetChanged();
                break;
            // Joins the selected ids: with rows 7 and 9 selected the string becomes "7,9,", and
            // the last comma is cut to give "7,9". When nothing is selected the string stays empty
            // and no request is sent.
            case R.id.product_cancle:
                String productId = "";
                int productSize = prodDatas.size();
                for (int i = 0; i < productSize; i++) {
                    if (prodDatas.get(i).isSelected)
                        productId += prodDatas.get(i).productId + ",";
                }
                if (!TextUtils.isEmpty(productId)) {
                    productId = productId.substring(0, productId.length() - 1);
                    mP.cancleCollectProduct(productId);
                }
                break;
            // Same joining as the product case, using each selected article's knowId.
            case R.id.know_cancle:
                String knowIds = "";
                int knowSize = knowledges.size();
                for (int i = 0; i < knowSize; i++) {
                    if (knowledges.get(i).isSelected)
                        knowIds += knowledges.get(i).getKnowId() + ",";
                }
                if (!TextUtils.isEmpty(knowIds)) {
                    knowIds = knowIds.substring(0, knowIds.length() - 1);
                    mP.cancleKnwoledge(knowIds);
                }
                break;
        }
    }

    /**
     * Builds a new bottom sheet from the spec response each time. A null response shows nothing
     * and leaves the previous dialog reference in place.
     */
    private void showShoppingCarWindow(ExtraShoppingRes mModel) {
        if (mModel != null) {
            contentTypeView = LayoutInflater.from(getContext()).inflate(R.layout.window_goods_type, null);
            goodsTypeDialog = new BottomSheetDialog(getContext());
            goodsTypeDialog.setContentView(contentTypeView);
            // The content view gets its parent only after setContentView, so the behavior is
            // looked up after that call. The sheet is fully expanded on show, so the spec list
            // does not need dragging up, and collapsed on dismiss.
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
            Glide.with(this).load(AppConstant.IMG_ROOT_URL + mModel.productImage).into(ivProduct);
            productName.setText(mModel.productName);
            // Shows productPrice until a spec row is bound. Each bind and each tag tap then writes
            // base price plus that value's price into this label.
            productPrice.setText("￥ " + mModel.productPrice);
            // Specs are listed only when there are some; otherwise the sheet has just the quantity
            // controls, and commit sends no specs.
            if (mModel.productSpecs != null && mModel.productSpecs.size() > 0) {
                rvProcut.setLayoutManager(new LinearLayoutManager(getContext()));
                CommonRecyclerAdapter<ExtraShoppingRes.ProductSpecsBean> adapter = new CommonRecyclerAdapter<ExtraShoppingRes.ProductSpecsBean>(this, R.layout.item_product_properties, mModel.productSpecs) {

                    @Override
                    protected void convert(ViewHolder holder, ExtraShoppingRes.ProductSpecsBean productSpecBean, int position) {
                        holder.setText(R.id.title_name, productSpecBean.specName);
                        TagFlowLayout goodsTag = holder.getView(R.id.flow_type);
                        // Each tag's selected state comes from the value bean's isSelected flag,
                        // so the flags set below decide which tag looks picked.
                        TagAdapter tagAdapter = new TagAdapter<ExtraShoppingRes.ProductSpecsBean.SpecValuesBean>(productSpecBean.specValues) {
                            @Override
                            public View getView(FlowLayout parent, int position, ExtraShoppingRes.ProductSpecsBean.SpecValuesBean specValuesBean) {
                                TextView tv = (TextView) LayoutInflater.from(CollectionActivity.this)
                                        .inflate(R.layout.flowtag_tv, goodsTag, false);
                                tv.setText(specValuesBean.specValueName);
                                tv.setSelected(specValuesBean.isSelected);
                                return tv;
                            }
                        };
                        // Every time a row is bound, the value picked before (the first one until
                        // the user picks another) is selected and written into the spec's price
                        // and selectedId. So every spec that has values always has a selection. A
                        // spec with no values keeps selectedId empty, and commit then refuses with
                        // the incomplete-spec toast.
                        currentPosition = 0;
                        if (productSpecBean.specValues != null && productSpecBean.specValues.size() > 0) {
                            for (int i = 0; i < productSpecBean.specValues.size(); i++) {
                                if (productSpecBean.specValues.get(i).isSelected)
                                    currentPosition = i;
                            }
                            productSpecBean.specValues.get(currentPosition).isSelected = true;
                            mModel.productSpecs.get(position).specPrice = productSpecBean.specValues.get(currentPosition).specValuePrice;
                            mModel.productSpecs.get(position).selectedId = productSpecBean.specValues.get(currentPosition).specValueId;
                            // The label is productBasePrice plus the chosen value's price, added
                            // with DoubleUtil: base "100" and value "15.5" give 115.5 before
                            // FormatUtil formats it.
                            productPrice.setText("￥" + FormatUtil.formatMoney(DoubleUtil.add(Double.valueOf(mModel.productBasePrice), Double.valueOf(productSpecBean.specValues.get(currentPosition).specValuePrice))));
                        }
                        // Marks the tag at the chosen index as checked in the flow layout's own
                        // selection.
                        tagAdapter.setSelectedList(currentPosition);
                        // A tap makes the tapped value the only selected one in this spec. It
                        // stores that value's price and id on the spec at the adapter position
                        // captured at bind time and refreshes the price label.
                        goodsTag.setOnTagClickListener((view, position1, parent) -> {
                            currentPosition = position1;
                            for (int i = 0; i < productSpecBean.specValues.size(); i++) {
                                if (i == position1) {
                                    productSpecBean.specValues.get(i).isSelected = true;
                                    mModel.productSpecs.get(position).specPrice = productSpecBean.specValues.get(i).specValuePrice;
                                    mModel.productSpecs.get(position).selectedId = productSpecBean.specValues.get(i).specValueId;
                                    productPrice.setText("￥" + FormatUtil.formatMoney(DoubleUtil.add(Double.valueOf(mModel.productBasePrice), Double.valueOf(productSpecBean.specValues.get(i).specValuePrice))));
                                } else
                                    productSpecBean.specValues.get(i).isSelected = false;
                            }
                            double price = 0.00;
                            for (ExtraShoppingRes.ProductSpecsBean bean : mModel.productSpecs
                                    ) {
                                price = DoubleUtil.add(price, Double.valueOf(bean.specPrice));
                            }
                            tagAdapter.setSelectedList(currentPosition);
                            return false;
                        });
                        goodsTag.setAdapter(tagAdapter);
                    }
                };
                rvProcut.setAdapter(adapter);
            }
            // Re-reads the field and decrements only above 1, so minus never takes the quantity
            // below 1. An empty field only shows the enter-a-valid-number toast.
            contentTypeView.findViewById(R.id.count_minus).setOnClickListener(v -> {
                if (TextUtils.isEmpty(goodsCount.getText())) {
                    ToastUtils.showShort(this, "请输入正确的数量");
                } else {
                    buyCount = Integer.valueOf(goodsCount.getText().toString());
                    if (buyCount > 1) {
                        buyCount = buyCount - 1;
                        goodsCount.setText(buyCount + "");
                    }
                }
            });
            // Increments only from a positive value. An empty field gets the same toast as minus.
            contentTypeView.findViewById(R.id.count_plus).setOnClickListener(v -> {
                if (TextUtils.isEmpty(goodsCount.getText())) {
                    ToastUtils.showShort(this, "请输入正确的数量");
                } else {
                    buyCount = Integer.valueOf(goodsCount.getText().toString());
                    if (buyCount > 0) {
                        buyCount = buyCount + 1;
                        goodsCount.setText(buyCount + "");
                    }
                }
            });
            // A logged-out user is sent to LoginActivity with the sheet left open. Otherwise an
            // empty count stops with a toast, and the sheet is dismissed before the specs are
            // checked.
            commit.setOnClickListener(v -> {
                if (!AppConstant.isLogin()) {
                    ActivityUtils.startActivity(getContext(), new Intent(this, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(goodsCount.getText())) {
                        ToastUtils.showShort(this, "请输入正确的数量");
                        return;
                    }
                    goodsTypeDialog.dismiss();
                    buyCount = Integer.valueOf(goodsCount.getText().toString());
                    if (mModel.productSpecs != null && mModel.productSpecs.size() > 0) {
                        // Any spec without a selectedId stops with the incomplete-spec toast. The
                        // rest are joined with commas, passed through SortUtil.sortIntegerId, and
                        // compared as a string against each combination's combinationIds.
                        String combinationIds = "";
                        for (ExtraShoppingRes.ProductSpecsBean bean : mModel.productSpecs
                                ) {
                            if (TextUtils.isEmpty(bean.selectedId)) {
                                ToastUtils.showShort(this, "请选择完整商品规格");
                                return;
                            } else {
                                combinationIds += bean.selectedId + ",";
                            }
                        }
                        // Defaults to "0", so a selection that matches no listed combination is
                        // treated the same as one whose onlineStatus is not "1": the item is
                        // reported as off sale and nothing is added.
                        String status = "0";
                        combinationIds = combinationIds.substring(0, combinationIds.length() - 1);
                        combinationIds = SortUtil.sortIntegerId(combinationIds);

                        for (ExtraShoppingRes.SpecCombinationsBean bean : mModel.specCombinations) {
                            if (combinationIds.equals(bean.combinationIds)) {
                                status = bean.onlineStatus;
                                break;
                            }
                        }
                        if ("1".equals(status)) {
                            AddShoppingReq req = new AddShoppingReq();
                            req.productId = mModel.productId;
                            req.buyNum = String.valueOf(buyCount);
                            List<AddShoppingReq.SpecBean> specs = new ArrayList<>();
                            // Every spec gets a (specId, selectedId) pair, because the loop above
                            // already returned if any selectedId was empty.
                            for (ExtraShoppingRes.ProductSpecsBean bean : mModel.productSpecs) {
                                if (!TextUtils.isEmpty(bean.selectedId)) {
                                    specs.add(new AddShoppingReq.SpecBean(bean.specId, bean.selectedId));
                                }

                            }
                            req.specs = specs;
                            mP.addProductShopping(req);
                        } else {
                            ToastUtils.showShort(this, "该规格商品已下架");
                        }

                    } else {
                        // With no specs the request carries only the product id and the quantity.
                        AddShoppingReq req = new AddShoppingReq();
                        req.productId = mModel.productId;
                        req.buyNum = String.valueOf(buyCount);
                        mP.addProductShopping(req);
                    }

                }
            });
            // Showing the dialog fires the onShow listener above, which expands the sheet.
            goodsTypeDialog.show();
        }
    }
}
