/*
 * Comment screen for a finished order, with star ratings, text and up to three photos. initData
 * reads the order type and shows the service ratings (type 1) or the product rating (type 2). On
 * submit, each chosen photo is uploaded asynchronously to OSS under a generated key, and the
 * comma-joined keys go with the comment. The comment goes out from the callback of the last
 * successful upload, or at once when there are no photos. CommentP reports success through
 * commentSuccess, which closes the screen.
 */
package com.jalrevio.dyhmaintenance.ui.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.utils.EncryptUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity<CommentP> implements CommentContract.V {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.speed_rate)
    RatingBar speedRate;
    @BindView(R.id.ll_speed_rate)
    LinearLayout llSpeedRate;
    @BindView(R.id.attitude_rate)
    RatingBar attitudeRate;
    @BindView(R.id.ll_attitude_rate)
    LinearLayout llAttitudeRate;
    @BindView(R.id.quality_rate)
    RatingBar qualityRate;
    @BindView(R.id.ll_quality_rate)
    LinearLayout llQualityRate;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.charcter_limit)
    TextView charcterLimit;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Shows mediaResultList; the adapter and the list must stay in step, so every change to the
     * list is followed by notifyDataSetChanged.
     */
    CommonRecyclerAdapter<MediaBean> photoAdapter;
    @BindView(R.id.product_rate)
    RatingBar productRate;
    @BindView(R.id.ll_product_rate)
    LinearLayout llProductRate;

    /**
     * 1 means a service order and 2 a product order; it picks both the visible rating rows and the
     * API used on submit.
     */
    int orderType = 1;
    String orderId = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        // Photos scroll horizontally in a single row.
        rvPhotos.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // mediaResultList is declared further down but is an instance field set at construction,
        // so it is already a non-null list here.
        photoAdapter = new CommonRecyclerAdapter<MediaBean>(this, R.layout.item_suggestion_photo,
                mediaResultList) {
            @Override
            protected void convert(ViewHolder holder, MediaBean mediaBean, int position) {
                holder.setImagePath(R.id.iv_photo, mediaBean.getThumbnailBigPath());
                holder.setOnClickListener(R.id.iv_close, v -> {
                    // The position is the one captured when this row was bound;
                    // notifyDataSetChanged rebinds every row, so the remaining rows get their new
                    // positions.
                    mediaResultList.remove(position);
                    photoAdapter.notifyDataSetChanged();
                });
            }
        };
        rvPhotos.setAdapter(photoAdapter);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length, e.g. "hello" gives "5/100"; an empty field shows
                // "0/100".
                if (TextUtils.isEmpty(etComment.getText())) {
                    charcterLimit.setText("0/100");
                } else {
                    charcterLimit.setText(etComment.getText().toString().length() + "/100");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to 1 when the extra is missing; any value other than 1 or 2 leaves the row
        // visibility as the layout sets it.
        orderType = getIntent().getIntExtra("orderType", 1);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        orderId = getIntent().getStringExtra("orderId");
        if (orderType == 1) {
            llProductRate.setVisibility(View.GONE);
            llSpeedRate.setVisibility(View.VISIBLE);
            llAttitudeRate.setVisibility(View.VISIBLE);
            llQualityRate.setVisibility(View.VISIBLE);
        } else if (orderType == 2) {
            llProductRate.setVisibility(View.VISIBLE);
            llSpeedRate.setVisibility(View.GONE);
            llAttitudeRate.setVisibility(View.GONE);
            llQualityRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void setP() {
        mP = new CommentP(this);
    }

    List<MediaBean> mediaResultList = new ArrayList<>();

    /**
     * Key list of the current submit and how many of its photo uploads have succeeded. The
     * comment is sent once all of them have.
     */
    String imgsPath = "";
    int uploaded = 0;

    @OnClick({R.id.iv_back, R.id.iv_upload, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_upload:
                // Three photos is the cap, and the gallery is only asked for the free slots, e.g.
                // one chosen photo lets two more be picked.
                if (mediaResultList.size() != 3) {
                    RxGalleryFinal.with(this)
                            .image()
                            .multiple()
                            .maxSize(3 - mediaResultList.size())
                            .imageLoader(ImageLoaderType.GLIDE)
                            .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                @Override
                                protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                    // New picks are appended to the photos already chosen rather
                                    // than replacing them.
                                    mediaResultList.addAll(imageMultipleResultEvent.getResult());
                                    photoAdapter.notifyDataSetChanged();
                                }
                            })
                            .openGallery();
                }
                break;
            case R.id.bt_submit:
                // An empty comment stops the submit before any upload starts.
                if (TextUtils.isEmpty(etComment.getText())) {
                    ToastUtils.showShort(this, "请填写您的评价");
                    return;
                }
                // Both are reset so that a second tap on submit starts a new key list and count.
                imgsPath = "";
                uploaded = 0;
                for (int x = 0; x < mediaResultList.size(); x++) {
                    // Key is the MD5 of the current time plus the photo index and ".jpg"; the
                    // index keeps keys apart when the loop runs within one millisecond.
                    String path = EncryptUtil.md5(String.valueOf(System.currentTimeMillis())) + x + ".jpg";

                    // Only the last key has no trailing comma, so three photos give "k0,k1,k2".
                    if (x == mediaResultList.size() - 1) {
                        imgsPath += path;
                    } else {
                        imgsPath = imgsPath + path + ",";
                    }

                    // Uploads the full-size original file, not the thumbnail shown in the list.
                    PutObjectRequest put = new PutObjectRequest("dyhweb", path,
                            mediaResultList.get(x).getOriginalPath());
                    // 异步上传时可以设置进度回调
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            Log.d("luck", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });

                    // The uploads run asynchronously. The comment, which carries only the keys, is
                    // sent when the last one succeeds; after a failed one nothing is sent.
                    App.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The counter and the views are only touched on the main thread, so
                            // increments from parallel uploads cannot race.
                            runOnUiThread(() -> {
                                // The list size is read when each callback runs; with three photos
                                // only the third success goes past this check and sends.
                                if (++uploaded != mediaResultList.size()) return;
                                if (orderType == 1) {
                                    // Ratings are cast to int, so a 3.5-star rating is sent as
                                    // "3".
                                    mP.comment2Service(orderId, String.valueOf((int) speedRate.getRating()),
                                            String.valueOf((int) attitudeRate.getRating()),
                                            String.valueOf((int) qualityRate.getRating()),
                                            etComment.getText().toString(), imgsPath);
                                } else if (orderType == 2) {
                                    // The product id is sent empty; only the order id identifies
                                    // what is rated.
                                    mP.comment2Product(orderId, "", String.valueOf((int) productRate.getRating()),
                                            etComment.getText().toString(), imgsPath);
                                }
                            });
                        }

                        // The counter is not advanced here, so it can no longer reach the photo
                        // count and the comment is not sent.
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // Shows one toast per failed photo.
                            runOnUiThread(() -> ToastUtils.showShort(CommentActivity.this, "图片上传失败"));
                        }
                    });
                }
                // With photos the comment goes out from the last upload's onSuccess instead.
                if (!mediaResultList.isEmpty()) break;
                // With no photos, imgsPath is still "" from the reset above.
                if (orderType == 1) {
                    mP.comment2Service(orderId, String.valueOf((int) speedRate.getRating()),
                            String.valueOf((int) attitudeRate.getRating()),
                            String.valueOf((int) qualityRate.getRating()),
                            etComment.getText().toString(), imgsPath);
                } else if (orderType == 2) {
                    mP.comment2Product(orderId, "", String.valueOf((int) productRate.getRating()),
                            etComment.getText().toString(), imgsPath);
                }
                break;
        }
    }

    @Override
    public void commentSuccess() {
        ToastUtils.showShort(this, "评价提交成功");
        finish();
    }
}
