/*
 * Fragment listing a product's name and value property rows. When its view is created it copies
 * ProductActivity's static productProperties into its own list. It then shows them in a
 * RecyclerView that does not scroll on its own. The ButterKnife binding made in onCreateView is
 * released in onDestroyView, and the adapter and divider are rebuilt for each new view.
 */
package com.jalrevio.dyhmaintenance.ui.product.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.base.MyRvDecoration;
import com.jalrevio.dyhmaintenance.ui.product.ProductActivity;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductDetailRes;

import java.util.ArrayList;
import java.util.List;

public class ProductAttrFragment extends Fragment {

    @BindView(R.id.rv_attrs)
    RecyclerView rvAttrs;

    Unbinder unbinder;
    CommonRecyclerAdapter<ProductDetailRes.PropertiesBean> adapter;
    MyRvDecoration decoration;
    /**
     * This same instance is handed to the adapter and refilled each time the view is created.
     */
    List<ProductDetailRes.PropertiesBean> properties=new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_attr, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared first so that a recreated view does not repeat rows, and a null static list
        // leaves it empty. The copy is a snapshot: later changes to productProperties are not
        // shown until the view is built again.
        properties.clear();
        if(ProductActivity.productProperties!=null){

            properties.addAll(ProductActivity.productProperties);
        }

        rvAttrs.setHasFixedSize(true);
        rvAttrs.setNestedScrollingEnabled(false);
        // With vertical scrolling turned off here and nested scrolling turned off above, the list
        // never scrolls its own rows.
        rvAttrs.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter=new CommonRecyclerAdapter<ProductDetailRes.PropertiesBean>(getContext(),R.layout.item_product_attr,properties){
            @Override
            protected void convert(ViewHolder holder, ProductDetailRes.PropertiesBean propertiesBean, int position) {

                holder.setText(R.id.attr_name,propertiesBean.propertyName);
                holder.setText(R.id.attr_value,propertiesBean.propertyValue);
            }
        };
        decoration=new MyRvDecoration(getContext(), LinearLayoutManager.VERTICAL);
        rvAttrs.addItemDecoration(decoration);
        rvAttrs.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();


    }
}
