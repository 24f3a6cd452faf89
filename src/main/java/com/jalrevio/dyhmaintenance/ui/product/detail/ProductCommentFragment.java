/*
 * Fragment showing a product's comments. newInstance stores the product id in the arguments, and
 * when the view is created the id is read back and the adapter is set up over a local list. A
 * single comments request is then sent through RetrofitClient together with a device id. A
 * successful, non-empty reply replaces the list and refreshes the adapter, while a failed reply or
 * an error shows a toast. The subscription is kept so that it can be disposed when the view goes
 * away.
 */
package com.jalrevio.dyhmaintenance.ui.product.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.ApiException;
import com.jalrevio.dyhmaintenance.net.ApiFunction;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductCommentRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.jalrevio.dyhmaintenance.widget.NoScrollRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentFragment extends Fragment {

    Unbinder unbinder;

    @BindView(R.id.rv_content)
    NoScrollRecyclerView rvContent;

    /**
     * Set in onSubscribe and disposed either on completion or in onDestroyView, whichever comes
     * first. Disposing it twice has no further effect.
     */
    Disposable disposable;
    CommonRecyclerAdapter<ProductCommentRes.CommentsBean> adapter;
    String productId = "";
    List<ProductCommentRes.CommentsBean> comments = new ArrayList<>();

    /**
     * Use this factory rather than the constructor so that the id is kept in the arguments.
     * Without it, the request is sent with the field's initial value.
     */
    public static ProductCommentFragment newInstance(String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        ProductCommentFragment fragment = new ProductCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            productId = bundle.getString("productId");
        }
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row loads the avatar from AppConstant.IMG_ROOT_URL joined with headImage and sets
        // the text fields as they were received.
        adapter = new CommonRecyclerAdapter<ProductCommentRes.CommentsBean>(getContext(), R.layout.item_product_comment, comments) {
            @Override
            protected void convert(ViewHolder holder, ProductCommentRes.CommentsBean commentsBean, int position) {

                holder.setImageURI(R.id.iv_head, AppConstant.IMG_ROOT_URL + commentsBean.headImage);
                holder.setText(R.id.tv_name, commentsBean.userName);
                holder.setText(R.id.comment_date, commentsBean.commentDate);
                holder.setText(R.id.tv_comment, commentsBean.content);
                holder.setText(R.id.buy_date, commentsBean.buyDate);
                holder.setText(R.id.tv_reply, commentsBean.replyComment);

                RatingBar rateBar = holder.getView(R.id.rating_bar);
                // statisfactionScore must be an integer string. For example, "4" gives a rating of
                // 4.0, and Integer.valueOf throws for any other form.
                rateBar.setRating(Integer.valueOf(commentsBean.statisfactionScore));

            }
        };
        rvContent.setAdapter(adapter);

        // The request is made once per view creation, with fixed last two arguments. No later
        // request refills the list.
        RetrofitClient.getInstance(App.getAppInstance())
                .getProductComments(DeviceUtils.getDeviceId(App.getAppInstance()), productId, "1", "100")
                .compose(RetrofitScheduler.schedulersTransformer())
                .map(new ApiFunction<>())
                .subscribe(new Observer<ProductCommentRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        disposable = d;
                    }

                    @Override
                    public void onNext(ProductCommentRes productCommentRes) {

                        // A successful reply whose comment list is null or empty changes nothing,
                        // so the list keeps what it already had.
                        if (productCommentRes.isSuccess()) {

                            if (productCommentRes != null && productCommentRes.comments != null && productCommentRes.comments.size() > 0) {

                                // comments is the list the adapter was built on, so clearing and
                                // refilling it and then calling notifyDataSetChanged redraws every
                                // row.
                                comments.clear();
                                comments.addAll(productCommentRes.comments);
                                adapter.notifyDataSetChanged();
                            }
                        } else {

                            ToastUtils.showShort(App.getAppInstance(), productCommentRes.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shown as ApiSubscriber shows a failure.
                        ToastUtils.showShort(App.getAppInstance(), e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                        disposable.dispose();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposing here keeps a reply that arrives after the view is gone from reaching the
        // adapter.
        if (disposable != null) {

            disposable.dispose();
        }


    }
}
