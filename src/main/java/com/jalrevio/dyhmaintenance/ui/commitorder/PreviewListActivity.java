/*
 * Shows a read-only list of an order's products. The list is taken from the shared static
 * AppConstant.tmpPreData rather than from the intent, so that list must be filled before this
 * activity starts. Each row is bound by an anonymous CommonRecyclerAdapter, and the back button
 * only finishes the activity.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;

import java.util.ArrayList;
import java.util.List;

public class PreviewListActivity extends AppCompatActivity {

    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    List<CommitOrderRes.ProductsBean> goodsData = new ArrayList<>();
    CommonRecyclerAdapter<CommitOrderRes.ProductsBean> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_list);
        ButterKnife.bind(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        goodsData.clear();
        // addAll copies the element references into this instance's own list. Items later added to
        // or removed from tmpPreData do not appear here.
        goodsData.addAll(AppConstant.tmpPreData);
        adapter = new CommonRecyclerAdapter<CommitOrderRes.ProductsBean>(this, R.layout.item_goods_preview, goodsData) {
            @Override
            protected void convert(ViewHolder holder, final CommitOrderRes.ProductsBean model, int position) {
                // productImage is appended to IMG_ROOT_URL to form the image address. A null
                // productImage would produce the root followed by the text "null".
                holder.setImageURI(R.id.iv_preview, AppConstant.IMG_ROOT_URL+model.productImage);
                holder.setText(R.id.pre_name, model.productName);
                holder.setText(R.id.pre_spec, "规格："+model.productSpec);
                // Price and quantity are joined as text, with no total computed. For example,
                // productPrice "12.5" and buyNum "2" give "￥12.5X2".
                holder.setText(R.id.pre_price, "￥" + model.productPrice + "X" + model.buyNum);

            }
        };
        rvGoods.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
