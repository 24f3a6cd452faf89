/*
 * Books a repair appointment. The screen loads the default address and the service fee through the
 * presenter, then collects the address, brand, fault, service time, notes and up to three photos.
 * It uploads any photos to object storage and then submits the order, opening a success screen or
 * the cashier depending on payId. Brand and fault choices come back through static fields of
 * BrandActivity and TroubleActivity: onResume reads them and onDestroy clears them. An address
 * picked later arrives through onNewIntent. Each address with a city is geocoded by Baidu's
 * GeoCoder into the latitude and longitude fields sent with the order.
 */
package com.jalrevio.dyhmaintenance.ui.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.address.AddressActivity;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentCommitRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentInfoRes;
import com.jalrevio.dyhmaintenance.ui.appointment.brand.BrandActivity;
import com.jalrevio.dyhmaintenance.ui.appointment.trouble.TroubleActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.EncryptUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentActivity extends BaseActivity<AppointmentP> implements AppointmentContract.V {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    public int getContentLayout() {
        return R.layout.activity_appointment;
    }

    View payTypeView;
    BottomSheetDialog payTypeDialog;
    /**
     * Selected photos, shared by the adapter, the upload loop and the upload counter; the
     * iv_upload handler keeps the list at three or fewer.
     */
    List<MediaBean> mediaResultList = new ArrayList<>();
    CommonRecyclerAdapter<MediaBean> photoAdapter;
    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_tel)
    TextView recTel;
    @BindView(R.id.rec_addr)
    TextView recAddr;
    @BindView(R.id.addr_empty)
    TextView addrEmpty;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.error_reason)
    TextView errorReason;
    @BindView(R.id.product_img)
    ImageView productImg;
    @BindView(R.id.product_brand)
    TextView productBrand;
    @BindView(R.id.service_time)
    TextView serviceTime;
    @BindView(R.id.appointment_money)
    TextView appointmentMoney;
    @BindView(R.id.error_description)
    EditText errorDescription;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.rl_choose_addr)
    RelativeLayout rlChooseAddr;
    @BindView(R.id.ed_extra)
    EditText edExtra;
    @BindView(R.id.ll_error_description)
    LinearLayout llErrorDescription;

    @Override
    public void initView() {
        rvPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each row shows the photo's large thumbnail, and its close button removes that photo from
        // mediaResultList.
        photoAdapter = new CommonRecyclerAdapter<MediaBean>(this, R.layout.item_suggestion_photo, mediaResultList) {
            @Override
            protected void convert(ViewHolder holder, MediaBean mediaBean, int position) {
                holder.setImagePath(R.id.iv_photo, mediaBean.getThumbnailBigPath());
                holder.setOnClickListener(R.id.iv_close, v -> {
                    mediaResultList.remove(position);
                    // A full refresh rebinds every row, so the close buttons that remain get their
                    // new positions.
                    photoAdapter.notifyDataSetChanged();
                });
            }
        };
        rvPhotos.setAdapter(photoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(TroubleActivity.troubleIntro)) {
            errorReason.setText(TroubleActivity.troubleIntro);
            troubleInfo = TroubleActivity.troubleIntro;
            // Choosing "其它" shows the free-text description field; on submit its text is sent in
            // place of the chosen fault.
            if ("其它".equals(TroubleActivity.troubleIntro)) {
                llErrorDescription.setVisibility(View.VISIBLE);
            } else {
                llErrorDescription.setVisibility(View.GONE);
            }
        }
        if (BrandActivity.chooseBrands != null) {
            // The image URL is IMG_ROOT_URL followed by the brand's relative brandImage path.
            Glide.with(this).load(AppConstant.IMG_ROOT_URL + BrandActivity.chooseBrands.brandImage).into(productImg);
            productBrand.setText(BrandActivity.chooseBrands.brandName);
            brandId = BrandActivity.chooseBrands.brandId;
        }
    }

    /**
     * Order inputs. An empty string means not chosen yet, and the submit handler checks them in
     * this order. Nothing in this class changes payId from its initial "01", so commitOrderSuccess
     * takes the cashier branch.
     */
    String recId = "";
    String payId = "01";
    String payMoney = "";
    String brandId = "";
    String troubleInfo = "";

    /**
     * Created in initData, used by setData and onNewIntent, and destroyed in onDestroy.
     */
    GeoCoder mSearch;

    @Override
    public void initData() {
        // The geocoder and its listener must exist before getAppointmentInfo runs, because setData
        // calls mSearch.geocode when the info arrives.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Only a successful lookup overwrites the coordinates. A failed one keeps the
                // earlier values, which are empty strings if no lookup has succeeded yet.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    //具体地址详情坐标
                    latitude = String.valueOf(result.getLocation().latitude);
                    longitude = String.valueOf(result.getLocation().longitude);
                    Log.d("luck", "检索到结果：" + "latitude" + latitude + "      longitude:" + longitude);
                } else {
                    Log.d("luck", "没有检索到结果");
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //没有检索到结果
                }
            }
        });
        // The response arrives asynchronously in setData.
        mP.getAppointmentInfo();
    }

    @Override
    public void setP() {
        mP = new AppointmentP(this);
    }

    AppointmentInfoRes mModel;

    @Override
    public void setData(AppointmentInfoRes model) {
        mModel = model;
        recId = model.addressId;
        recName.setText(model.receiveName);
        recTel.setText(model.receivePhone);
        recAddr.setText(model.address);
        // The fee string is kept as is and passed unchanged to the cashier as orderMoney.
        payMoney = model.serviceOrderMoney;
        appointmentMoney.setText("服务费：￥" + model.serviceOrderMoney);
        Log.d("luck", "appointmentInfoRes.cityName :" + model.cityName);
        Log.d("luck", "appointmentInfoRes.address :" + model.address);
        // Geocodes only when both city and address are present; otherwise the coordinates stay as
        // they were.
        if (!TextUtils.isEmpty(model.cityName) && !TextUtils.isEmpty(model.address)) {
            mSearch.geocode(new GeoCodeOption().city(model.cityName).address(model.address));
        }

    }

    @Override
    public void commitOrderSuccess(AppointmentCommitRes res) {
        if ("03".equals(payId)) {
            Intent intent = new Intent(this, CommitSuccessActivity.class);
            intent.putExtra("orderId", res.orderId);
            intent.putExtra("waitInfo", "提交成功，等待师傅接单");
            intent.putExtra("isPay", 0);
            startActivity(intent);
        } else if ("01".equals(payId)) {//立即支付 跳转到支付页面
            Intent intent = new Intent(this, CashierActivity.class);
            intent.putExtra("isAppoint", 1);
            intent.putExtra("orderMoney", payMoney);
            intent.putExtra("orderId", res.orderId);
            intent.putExtra("scene", "01");
            intent.putExtra("waitInfo", "支付成功，等待师傅接单");
            startActivity(intent);
        }
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra("type", 0);// 1表示从选择了地址跳转回来的
        if (type == 1) {
            recId = intent.getStringExtra("recId");
            String name = intent.getStringExtra("recName");
            String tel = intent.getStringExtra("recTel");
            String addr = intent.getStringExtra("recAddr");
            String city = intent.getStringExtra("recCity");
            recName.setText(name);
            recTel.setText(tel);
            recAddr.setText(addr);
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(addr)) {
                mSearch.geocode(new GeoCodeOption().city(city).address(addr));
            }
        }
    }

    @OnClick({2131230938, 2131231145, 2131230996, 2131230999, 2131230997, 2131230998, 2131230968, 2131230780})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_addr:
                Intent intentAddress = new Intent(this, AddressActivity.class);
                intentAddress.putExtra("from", 3);
                ActivityUtils.startActivity(this, intentAddress);
                break;
            case R.id.ll_choose_error:
                Intent intentError = new Intent(this, TroubleActivity.class);
                ActivityUtils.startActivity(this, intentError);
                break;
            case R.id.ll_choose_brand:
                Intent intentBrand = new Intent(this, BrandActivity.class);
                ActivityUtils.startActivity(this, intentBrand);
                break;
            case R.id.ll_choose_time:

                // The pickerview type array selects month, day, hour and minute columns. Tapping
                // outside does not dismiss the picker.
                TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The formatted text becomes predictServiceTime on submit, and its being
                        // non-empty is what the time check tests.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        serviceTime.setText(format.format(date));
                    }
                }).setType(new boolean[]{false, true, true, true, true, false})
                        .setTitleText("请选择时间")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setOutSideCancelable(false)
                        .build();
                pvTime.show();
                break;
            case R.id.bt_appointment:
                // Each check shows a toast for the first missing input and returns, so nothing is
                // uploaded or sent.
                if (TextUtils.isEmpty(recId)) {
                    ToastUtils.showShort(this, "请填写收货地址信息");
                    return;
                }
                if (TextUtils.isEmpty(payId)) {
                    ToastUtils.showShort(this, "请选择支付方式");
                    return;
                }
                if (TextUtils.isEmpty(brandId)) {
                    ToastUtils.showShort(this, "请选择空调品牌");
                    return;
                }
                if (TextUtils.isEmpty(troubleInfo)) {
                    ToastUtils.showShort(this, "请选择故障描述");
                    return;
                }
                if (TextUtils.isEmpty(serviceTime.getText())) {
                    ToastUtils.showShort(this, "请选择服务时间");
                    return;
                }
                // 选择"其它"时使用手填的故障描述，不覆盖所选故障
                String trouble = troubleInfo;
                // For example, with troubleInfo "其它" and an empty description field, trouble
                // becomes empty and the next check stops the submit.
                if ("其它".equals(trouble)) {
                    trouble = errorDescription.getText().toString();
                }
                if (TextUtils.isEmpty(trouble)) {
                    ToastUtils.showShort(this, "请填写其他故障描述");
                    return;
                }
                final String troubleText = trouble;
                // Resets both values for each submit, so a count or names from an earlier tap do
                // not carry over.
                uploadCount = 0;
                troubleImgs = "";
                for (int i = 0; i < mediaResultList.size(); i++) {
                    // The name is the MD5 of the current milliseconds, the loop index and ".jpg".
                    // The names are joined with commas and no trailing comma, so three photos give
                    // "a,b,c".
                    String name = EncryptUtil.md5(String.valueOf(System.currentTimeMillis())) + i + ".jpg";
                    if (i == mediaResultList.size() - 1) {
                        troubleImgs += name;
                    } else {
                        troubleImgs += name + ",";
                    }

                    // Uploads the original file, not the thumbnail, to bucket "dyhweb" under that
                    // name. The call returns at once; the order is submitted once every upload has
                    // succeeded, and not at all if one fails.
                    PutObjectRequest put = new PutObjectRequest("dyhweb", name, mediaResultList.get(i).getOriginalPath());
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                            Log.d("luck", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    App.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Counted on the main thread, as the uploads may finish on several threads.
                            runOnUiThread(() -> {
                                uploadCount++;
                                // When the count reaches the list size, the order is submitted
                                // with the captured troubleText and the joined names in
                                // troubleImgs.
                                if (uploadCount == mediaResultList.size()) {
                                    mP.commitAppointmentOrder(recId, brandId, serviceTime.getText().toString(), troubleText, troubleImgs, payId, edExtra.getText().toString(), longitude, latitude);
                                }
                            });
                        }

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
                            // A failed upload is never counted, so the count cannot reach the list
                            // size and this submit never sends the order.
                            runOnUiThread(() -> ToastUtils.showShort(AppointmentActivity.this, "图片上传失败"));
                        }
                    });
                }
                // The argument order must match the presenter's signature. Latitude and longitude
                // are sent as empty strings if no geocode result has arrived yet. With photos the
                // last successful upload sends it instead.
                if (mediaResultList.isEmpty()) {
                    mP.commitAppointmentOrder(recId, brandId, serviceTime.getText().toString(), trouble, troubleImgs, payId, edExtra.getText().toString(), longitude, latitude);
                }
                break;
            case R.id.iv_upload:
                // Opens multi-select only below three photos, allowing the remaining number. For
                // example, one photo already chosen gives maxSize 2; with three chosen the tap
                // does nothing.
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
                                    // Picked images are appended after the existing ones, then the
                                    // strip is redrawn.
                                    mediaResultList.addAll(imageMultipleResultEvent.getResult());
                                    photoAdapter.notifyDataSetChanged();
                                }
                            })
                            .openGallery();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Empty strings until a geocode succeeds; the listener in initData writes them.
     */
    public String latitude = "";
    public String longitude = "";
    /**
     * Uploads of the current submit that have succeeded, and the image names that submit sends.
     */
    int uploadCount;
    String troubleImgs = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TroubleActivity.troubleIntro = "";
        BrandActivity.chooseBrands = null;
        if (mSearch != null) {
            mSearch.destroy();
        }

    }
}
