/*
 * Feedback screen. It loads the feedback types through the presenter, lets the user select one
 * type, enter text and attach up to three gallery photos. On submit, each photo is uploaded
 * asynchronously to object storage under a generated name. Once the count of successful uploads
 * reaches the number of photos, the presenter sends the type, the text and the comma-joined names.
 * typeId, imgsPath and uploaded are the state shared between the click handler and the upload
 * callbacks.
 */
package com.jalrevio.dyhmaintenance.ui.suggestion;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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
import com.jalrevio.dyhmaintenance.ui.suggestion.bean.SuggestionTypeRes;
import com.jalrevio.dyhmaintenance.utils.EncryptUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestionActivity extends BaseActivity<SuggestionP> implements SuggestionContract.V {

    @BindView(R.id.rv_types)
    RecyclerView rvTypes;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;
    CommonRecyclerAdapter<SuggestionTypeRes.OpinionTypesBean> typeAdapter;
    CommonRecyclerAdapter<MediaBean> photoAdapter;
    /**
     * Cleared and refilled in place, never reassigned, since typeAdapter was built on this list.
     */
    List<SuggestionTypeRes.OpinionTypesBean> opinionTypes = new ArrayList<>();
    /**
     * Photos picked for upload; the gallery limit in onViewClicked keeps it at three or fewer.
     */
    List<MediaBean> mediaResultList = new ArrayList<>();
    /**
     * Empty until a type is tapped; submit refuses to proceed while it is empty.
     */
    String typeId = "";
    /**
     * Object names of the current submit and how many of its uploads have succeeded; the
     * suggestion goes out once every photo is stored.
     */
    String imgsPath = "";
    int uploaded = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView() {
        // The type choices are laid out four to a row.
        rvTypes.setLayoutManager(new GridLayoutManager(this, 4));
        typeAdapter = new CommonRecyclerAdapter<SuggestionTypeRes.OpinionTypesBean>(this,
                R.layout.item_suggestion_type, opinionTypes) {
            @Override
            protected void convert(ViewHolder holder, SuggestionTypeRes.OpinionTypesBean opinionTypesBean, int position) {
                holder.setText(R.id.tv_type, opinionTypesBean.typeName);
                holder.setSelected(R.id.tv_type, opinionTypesBean.isSelected);
            }
        };
        typeAdapter.setOnRecyclerViewItemClickListener(
                (view, position) -> {
                    // Single selection: only the tapped type is marked selected and the others are
                    // cleared, before the adapter redraws them all.
                    for (int i = 0; i < opinionTypes.size(); i++) {
                        opinionTypes.get(i).isSelected = i == position;
                    }
                    typeId = opinionTypes.get(position).typeId;
                    typeAdapter.notifyDataSetChanged();
                });
        rvTypes.setAdapter(typeAdapter);
        // Picked photos appear as one horizontal strip.
        rvPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new CommonRecyclerAdapter<MediaBean>(this, R.layout.item_suggestion_photo, mediaResultList) {

            @Override
            protected void convert(ViewHolder holder, MediaBean mediaBean, int position) {
                holder.setImagePath(R.id.iv_photo, mediaBean.getThumbnailBigPath());
                // The position is captured when the row is bound; the full notifyDataSetChanged
                // after removal rebinds every row, so later taps use up-to-date positions.
                holder.setOnClickListener(R.id.iv_close, v -> {
                    mediaResultList.remove(position);
                    photoAdapter.notifyDataSetChanged();
                });
            }
        };
        rvPhotos.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        // Fills the type grid via setTypeData when the request succeeds.
        mP.getSuggestionType();
    }

    @Override
    public void setP() {
        mP = new SuggestionP(this);
    }

    @Override
    public void setTypeData(SuggestionTypeRes suggestionTypeRes) {
        // Replacing the contents rather than appending means a repeated load does not duplicate
        // types.
        opinionTypes.clear();
        opinionTypes.addAll(suggestionTypeRes.opinionTypes);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void submitSuccess() {
        ToastUtils.showShort(this, "意见反馈成功");
        finish();
    }

    @OnClick({R.id.iv_back, R.id.iv_upload, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_upload:
                // The gallery opens only while fewer than three photos are held, and maxSize
                // limits the new pick to the remaining room; with one photo held, at most two more
                // can be chosen.
                if (mediaResultList.size() != 3) {
                    RxGalleryFinal
                            .with(this)
                            .image()
                            .multiple()
                            .maxSize(3 - mediaResultList.size())
                            .imageLoader(ImageLoaderType.GLIDE)
                            .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                @Override
                                protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                    // New picks are appended after the photos already chosen.
                                    mediaResultList.addAll(imageMultipleResultEvent.getResult());
                                    photoAdapter.notifyDataSetChanged();
                                }
                            })
                            .openGallery();
                }
                break;
            case R.id.bt_submit:
                // The type is checked before the text, so only one message is shown per tap.
                if (TextUtils.isEmpty(typeId)) {
                    ToastUtils.showShort(this, "请选择意见类型");
                } else if (TextUtils.isEmpty(etSuggestion.getText())) {
                    ToastUtils.showShort(this, "请填写反馈意见");
                } else {
                    // Resetting both values makes a repeated submit start a new name list and a
                    // new success count.
                    imgsPath = "";
                    uploaded = 0;
                    for (int i = 0; i < mediaResultList.size(); i++) {
                        // The index is appended to the hash of the current time, so names differ
                        // within one submit even if the clock has not moved; for example, the
                        // second photo gets the hash followed by "1.jpg".
                        String path = EncryptUtil.md5(String.valueOf(System.currentTimeMillis())) + i + ".jpg";
                        // Names are joined with commas and no trailing comma; three photos give
                        // "name0,name1,name2".
                        if (i == mediaResultList.size() - 1) {
                            imgsPath += path;
                        } else {
                            imgsPath += path + ",";
                        }
                        // Each file is uploaded from its original local path to the "dyhweb"
                        // bucket under the generated name.
                        PutObjectRequest put = new PutObjectRequest("dyhweb",
                                path, mediaResultList.get(i).getOriginalPath());
                        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                // Progress is only logged; no progress is shown on screen.
                                Log.d("luck", "currentSize: " + currentSize + " totalSize: " + totalSize);
                            }
                        });
                        // The upload is asynchronous. On failure, client and service errors are
                        // logged separately because either one may be null, and nothing is sent.
                        App.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // The counter is incremented on the UI thread, so success
                                // callbacks for several photos update it one at a time. With three
                                // photos, only the third success sends the suggestion.
                                runOnUiThread(() -> {
                                    if (++uploaded == mediaResultList.size()) {
                                        mP.submitSuggestion(typeId, etSuggestion.getText().toString(), imgsPath);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                if (clientExcepion != null) {
                                    clientExcepion.printStackTrace();
                                }
                                if (serviceException != null) {
                                    Log.e("ErrorCode", serviceException.getErrorCode());
                                    Log.e("RequestId", serviceException.getRequestId());
                                    Log.e("HostId", serviceException.getHostId());
                                    Log.e("RawMessage", serviceException.getRawMessage());
                                }
                                // A failed upload never increments the counter, so the suggestion
                                // is not sent; the user sees a toast and can submit again.
                                runOnUiThread(() -> ToastUtils.showShort(SuggestionActivity.this, "图片上传失败"));
                            }
                        });
                    }
                    // Without photos the chosen type and the entered text go out at once; with
                    // photos, once the last upload has succeeded.
                    if (mediaResultList.isEmpty()) {
                        mP.submitSuggestion(typeId, etSuggestion.getText().toString(), imgsPath);
                    }
                }
                break;
            default:
        }
    }
}
