/*
 * Shopping cart screen: each onResume starts a pull-to-refresh that calls getShoppingcartData on
 * mP, and setData copies the returned items into cartData, the list the row adapter shows.
 * Selection lives in each item's isChecked flag. The row checkbox, the check-all button and every
 * row bind sum the checked items' price times count into the total label, and the row checkbox and
 * row binds also set the check-all icon. Count edits are confirmed through modifySuccess,
 * deletions through deleSuccess, which reloads, and checkout passes the checked item ids to
 * CommitOrderActivity.
 */
package com.jalrevio.dyhmaintenance.ui.shopping;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.commitorder.CommitOrderActivity;
import com.jalrevio.dyhmaintenance.ui.shopping.bean.ShoppingCartRes;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.DoubleUtil;
import com.jalrevio.dyhmaintenance.utils.FormatUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.jalrevio.dyhmaintenance.widget.NumImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity<ShoppingP> implements ShoppingContract.V {

    @BindView(R.id.shopping_cart)
    NumImageView shoppingCart;
    @BindView(R.id.cart_edit)
    TextView cartEdit;
    CommonRecyclerAdapter<ShoppingCartRes.CartItemsBean> adapter;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.balance_or_dele)
    TextView balanceOrDele;
    @BindView(R.id.rl_no_cart)
    RelativeLayout rlNoCart;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.check_all)
    ImageView checkAll;

    /**
     * Edit mode only swaps the top and bottom labels and makes the bottom button delete instead of
     * check out; rows bind the same either way.
     */
    boolean isEdit = false;//是否在编辑状态
    /**
     * Tracks the check-all icon. It is reset on every onResume and set again on every row bind and
     * checkbox tap.
     */
    boolean isCheckAll = false;//购物车是否全选
    /**
     * The adapter holds this same list, so setData clears and refills it in place rather than
     * replacing it.
     */
    List<ShoppingCartRes.CartItemsBean> cartData = new ArrayList<>();//购物车数据
    /**
     * Set only after a load that returned at least one item. While it is null, the check-all
     * button flips its flag but changes no item, icon or total.
     */
    ShoppingCartRes mModel;
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss whichever is still showing.
     */
    AlertDialog modifyDialog;//修改数量对话框
    AlertDialog deleDialog;

    @Override
    public int getContentLayout() {
        return R.layout.activity_shopping;
    }

    @Override
    public void initView() {
        shoppingCart.requestFocus();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<ShoppingCartRes.CartItemsBean>(
                this,
                R.layout.item_shopping_car,
                cartData
        ) {
            @Override
            protected void convert(ViewHolder holder, ShoppingCartRes.CartItemsBean cartItemsBean, int position) {
                holder.setImageResource(R.id.iv_check, cartItemsBean.isChecked ? R.drawable.address_selected : R.drawable.address_unselect);//设置商品是否被选中
                holder.setOnClickListener(R.id.iv_check, v -> {
                    // A tap flips the flag on the bound item, then sums price times buyNum over
                    // all checked items. For example, "12.5" ×2 and "3" ×1, both checked, give 28,
                    // and since 2 of 2 are checked, check-all turns on. Both strings must parse as
                    // numbers, or valueOf throws NumberFormatException.
                    cartItemsBean.isChecked = !cartItemsBean.isChecked;
                    double price = 0;
                    int count = 0;
                    for (ShoppingCartRes.CartItemsBean cartDatum : cartData) {
                        if (cartDatum.isChecked) {
                            price = DoubleUtil.add(price, Double.valueOf(cartDatum.productPrice) * Integer.valueOf(cartDatum.buyNum));
                            count++;
                        }
                    }
                    // The non-zero test keeps an empty cart from showing check-all as selected.
                    if (!(count == 0) && count == cartData.size()) {
                        isCheckAll = true;
                        checkAll.setImageResource(R.drawable.address_selected);
                    } else {
                        isCheckAll = false;
                        checkAll.setImageResource(R.drawable.address_unselect);
                    }
                    totalPrice.setText(FormatUtil.formatMoney(price));
                    // Rebinding redraws this row's icon, and each bind repeats the same sum
                    // further down.
                    adapter.notifyDataSetChanged();
                });

                // Rows are reused, so a row without a promotion must blank both texts or it would
                // keep the previous item's.
                if (cartItemsBean.promotion != null) {//有促销条目
                    holder.setText(R.id.promotion_type, cartItemsBean.promotion.promotionType);
                    holder.setText(R.id.promotion_intro, cartItemsBean.promotion.promotionIntro);
                } else {
                    holder.setText(R.id.promotion_type, "");
                    holder.setText(R.id.promotion_intro, "");
                }
                holder.setImageURI(R.id.iv_product, AppConstant.IMG_ROOT_URL + cartItemsBean.productImage);
                holder.setText(R.id.product_name, cartItemsBean.productName);
                holder.setText(R.id.tv_price, "￥" + cartItemsBean.productPrice);
                holder.setText(R.id.goods_count, cartItemsBean.buyNum);

                holder.setOnClickListener(R.id.count_minus, v -> {
                    // Counts from the shown number, so a second tap before the reply counts on.
                    int count = Integer.valueOf(holder.getText(R.id.goods_count));
                    // Minus stops at 1, so a shown 1 stays 1 and sends nothing. The shown count
                    // changes now, but the item's buyNum and the total change only once
                    // modifySuccess stores the new value.
                    if (count > 1) {//减1，修改数量吧
                        --count;
                        holder.setText(R.id.goods_count, count + "");
                        mP.modifyShoppingcartCount(cartItemsBean.itemId, count + "", position);
                    }

                });
                holder.setOnClickListener(R.id.count_plus, v -> {
                    int count = Integer.valueOf(holder.getText(R.id.goods_count));
                    // A shown count of 0 or less is left alone; otherwise it rises by one and is
                    // sent just like the minus case.
                    if (count > 0) {//加1，修改数量吧
                        ++count;
                        holder.setText(R.id.goods_count, count + "");
                        mP.modifyShoppingcartCount(cartItemsBean.itemId, count + "", position);
                    }
                });

                holder.setOnClickListener(R.id.goods_count, v -> {//显示数量修改界面
                    View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_modify_cart, null);
                    modifyDialog = new AlertDialog.Builder(getContext()).setView(content).create();
                    modifyDialog.show();
                    Window window = modifyDialog.getWindow();
                    WindowManager windowManager = window.getWindowManager();
                    Display d = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams p = window.getAttributes();
                    // The dialog is sized from the screen after show(). A 1080×1920 display gives
                    // 777×480, because the casts truncate 777.6.
                    p.width = (int) (d.getWidth() * 0.72);    //宽度为屏幕的72%
                    p.height = (int) (d.getHeight() * 0.25);
                    window.setAttributes(p);

                    EditText etCount = content.findViewById(R.id.et_count);
                    Button cancle = content.findViewById(R.id.bt_cancle);
                    // The field starts from the item's stored buyNum, which can lag behind a minus
                    // or plus tap that modifySuccess has not yet confirmed.
                    if (!TextUtils.isEmpty(cartItemsBean.buyNum)) {
                        etCount.setText(cartItemsBean.buyNum);
                    }

                    cancle.setOnClickListener(v1 -> {//取消
                        modifyDialog.dismiss();
                    });
                    Button sure = content.findViewById(R.id.bt_sure);
                    sure.setOnClickListener(v1 -> {//确定
                        int newCount;
                        // Empty, non-numeric or out-of-int-range text becomes 0. That, like a
                        // negative number, is refused with a toast, and the dialog closes in every
                        // case.
                        try {
                            newCount = Integer.valueOf(etCount.getText().toString());
                        } catch (NumberFormatException e) {
                            newCount = 0;
                        }
                        if (newCount > 0) {
                            // The raw text is sent, not newCount, so "05" passes the check as 5
                            // but goes out as "05".
                            mP.modifyShoppingcartCount(cartItemsBean.itemId, etCount.getText().toString(), position);
                        } else {
                            ToastUtils.showShort(ShoppingActivity.this, "请填写正确的数量");
                        }
                        modifyDialog.dismiss();
                    });
                });

                //判断购物车条目是否有赠品
                if (cartItemsBean.gifts != null && cartItemsBean.gifts.size() > 0) {
                    RecyclerView rvGifts = holder.getRecyclerView(R.id.rv_gitfs);
                    rvGifts.setLayoutManager(new LinearLayoutManager(ShoppingActivity.this));
                    CommonRecyclerAdapter<ShoppingCartRes.CartItemsBean.GiftsBean> adapter = new CommonRecyclerAdapter<ShoppingCartRes.CartItemsBean.GiftsBean>(
                            ShoppingActivity.this,
                            R.layout.item_cart_gitfs, cartItemsBean.gifts
                    ) {
                        @Override
                        protected void convert(ViewHolder holder, ShoppingCartRes.CartItemsBean.GiftsBean giftsBean, int position) {
                            holder.setText(R.id.gift_name, giftsBean.productName);
                            holder.setText(R.id.gift_count, "x " + giftsBean.buyNum);
                        }
                    };
                    rvGifts.setAdapter(adapter);
                } else {
                    holder.getRecyclerView(R.id.rv_gitfs).setAdapter(null);
                }

                // Every bind repeats the whole total and check-all pass over all of cartData. So
                // any notifyDataSetChanged, including those after setData or modifySuccess,
                // refreshes the footer.
                double price = 0;
                int count = 0;
                for (ShoppingCartRes.CartItemsBean cartDatum : cartData) {
                    if (cartDatum.isChecked) {
                        price = DoubleUtil.add(price, Double.valueOf(cartDatum.productPrice) * Integer.valueOf(cartDatum.buyNum));
                        count++;
                    }
                }
                if (!(count == 0) && count == cartData.size()) {
                    isCheckAll = true;
                    checkAll.setImageResource(R.drawable.address_selected);
                } else {
                    isCheckAll = false;
                    checkAll.setImageResource(R.drawable.address_unselect);
                }
                totalPrice.setText(FormatUtil.formatMoney(price));
            }
        };

        // The id is read from cartData only when the user confirms, using the long-pressed row's
        // position, and just that one id is sent for deletion.
        adapter.setItemLongClickListener((view, position) -> {
            deleDialog = new AlertDialog.Builder(this).setMessage("确认从购物车移除此商品？").setPositiveButton("确认", (dialog, which) -> {
                deleDialog.dismiss();
                mP.deleShoppingcartItem(cartData.get(position).itemId);
            }).setNegativeButton("取消", (dialog, which) -> {
                deleDialog.dismiss();
            }).create();
            deleDialog.show();
        });
        rvContent.setAdapter(adapter);

        twinkRefresh.setHeaderView(new SinaRefreshView(getContext()));
        // Only pull-down refresh is used. Each refresh, whether pulled or started by onResume or
        // deleSuccess, calls getShoppingcartData on mP, and setData finishes it.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mP.getShoppingcartData();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次回到购物车页面都刷新数据
        twinkRefresh.startRefresh();
        //每次回到购物车页面都默认清除全选
        isCheckAll = false;
        // Only the flag and icon are reset here; items keep their isChecked values until setData
        // refills the list.
        checkAll.setImageResource(R.drawable.address_unselect);
    }

    @Override
    public void setP() {
        mP = new ShoppingP(this);
    }

    @Override
    public void setData(ShoppingCartRes shoppingCartRes) {
        // A null response, a null item list or an empty one all show the empty-cart view and set
        // the total to 0.00; cartData is not touched in that branch.
        if (shoppingCartRes != null && shoppingCartRes.cartItems != null && shoppingCartRes.cartItems.size() > 0) {
            llContent.setVisibility(View.VISIBLE);
            rlNoCart.setVisibility(View.GONE);
            mModel = shoppingCartRes;
            cartData.clear();
            cartData.addAll(shoppingCartRes.cartItems);
            adapter.notifyDataSetChanged();
        } else {
            mModel = null;
            llContent.setVisibility(View.GONE);
            rlNoCart.setVisibility(View.VISIBLE);
            totalPrice.setText("0.00");
        }
        // The refresh is finished in both branches, so the header stops whether or not items came
        // back.
        twinkRefresh.finishRefreshing();
    }
     //修改成功回调
    @Override
    public void modifySuccess(int position, String buyNum) {
        ToastUtils.showShort(this, "购物车修改成功");
        // position is the row index captured when the change was requested. Storing buyNum there
        // and rebinding makes the total use the new count.
        cartData.get(position).buyNum = buyNum;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleSuccess() {
        ToastUtils.showShort(this, "购物车删除成功");
        // The total is zeroed at once and is rebuilt by the row binds after the reload that
        // startRefresh triggers.
        totalPrice.setText("0.00");
        twinkRefresh.startRefresh();
    }

    @OnClick({R.id.iv_back, R.id.cart_edit, R.id.balance_or_dele, R.id.check_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.cart_edit://编辑
                isEdit = !isEdit;
                cartEdit.setText(isEdit ? "完成" : "编辑");
                balanceOrDele.setText(isEdit ? "删除" : "去结算");
                adapter.notifyDataSetChanged();
                break;
            case R.id.balance_or_dele://结算或者删除
                if (isEdit) {//删除
                    // Checked ids are joined with commas and the trailing comma is cut off, so ids
                    // 7 and 9 give "7,9," and then "7,9". With nothing checked, the string stays
                    // empty and the click does nothing.
                    String cartItemIds = "";
                    for (int i = 0; i < cartData.size(); i++) {
                        if (cartData.get(i).isChecked) {
                            cartItemIds += cartData.get(i).itemId + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(cartItemIds)) {
                        cartItemIds = cartItemIds.substring(0, cartItemIds.length() - 1);
                        mP.deleShoppingcartItem(cartItemIds);
                    }
                } else {//结算
                    // Checkout builds the same comma-joined id list and hands it to
                    // CommitOrderActivity as the "cartItemIds" extra.
                    String cartItemIds = "";
                    for (int i = 0; i < cartData.size(); i++) {
                        if (cartData.get(i).isChecked) {
                            cartItemIds += cartData.get(i).itemId + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(cartItemIds)) {
                        cartItemIds = cartItemIds.substring(0, cartItemIds.length() - 1);
                        Intent intent = new Intent(this, CommitOrderActivity.class);
                        intent.putExtra("cartItemIds", cartItemIds);
                        ActivityUtils.startActivity(this, intent);
                    }
                }
                break;
            case R.id.check_all://全选按钮
                // With mModel set, every item's isChecked, the icon and the total are brought in
                // line with the new flag; turning it off gives a total of 0.
                isCheckAll = !isCheckAll;
                if (mModel != null) {
                    checkAll.setImageResource(isCheckAll ? R.drawable.address_selected : R.drawable.address_unselect);
                    double price = 0;
                    for (int i = 0; i < cartData.size(); i++) {//设置购物车全选
                        cartData.get(i).isChecked = isCheckAll;
                        if (cartData.get(i).isChecked) {
                            price = DoubleUtil.add(price, Double.valueOf(cartData.get(i).productPrice) * Integer.valueOf(cartData.get(i).buyNum));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    totalPrice.setText(FormatUtil.formatMoney(price));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (modifyDialog != null) {
            modifyDialog.dismiss();
        }
        if (deleDialog != null) {
            deleDialog.dismiss();
        }
    }


}
