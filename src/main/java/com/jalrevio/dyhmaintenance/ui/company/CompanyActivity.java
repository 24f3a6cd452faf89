/*
 * Edit screen for company details. initData loads the current record through CompanyP, and setData
 * fills the form and remembers companyId. Saving sends the form back through
 * CompanyP.updateCompanyInfo. If a licence image was picked, it is first uploaded to the OSS
 * bucket under a clock-derived name, and the update waits for the upload's success callback.
 * Region codes and the work address sit in public static fields that this class only clears or
 * reads, and onResume shows finalAddr whenever it is non-empty.
 */
package com.jalrevio.dyhmaintenance.ui.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.ui.company.bean.CompanyRes;
import com.jalrevio.dyhmaintenance.ui.company.linkman.LinkManActivity;
import com.jalrevio.dyhmaintenance.ui.company.workaddr.WorkAddrActivity;
import com.jalrevio.dyhmaintenance.utils.ActivityUtils;
import com.jalrevio.dyhmaintenance.utils.EncryptUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

public class CompanyActivity extends BaseActivity<CompanyP> implements CompanyContract.V{

    /**
     * Static, so the values outlive an activity instance and are written from outside this class.
     * Null means no region chosen, and it is sent as null.
     */
    public static String provinceCode = null;
    public static String cityCode = null;
    public static String areaCode = null;
    public static String address = null;
    /**
     * Unlike the four fields above, finalAddr is never reset here, so a value from an earlier
     * visit is shown again by onResume.
     */
    public static String finalAddr = "";
    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.register_addr)
    EditText registerAddr;
    @BindView(R.id.work_addr)
    TextView workAddr;
    @BindView(R.id.company_tel)
    EditText companyTel;
    @BindView(R.id.iv_license)
    ImageView ivLicense;
    /**
     * Empty until setData runs. While empty, the link-man row does nothing and an update sends an
     * empty id.
     */
    String companyId = "";
    /**
     * Original path of the picked image. Empty means no new image, and that decides whether save
     * uploads first.
     */
    String imgPath = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_company;
    }

    @Override
    public void initView() {
        // Static fields survive across activity instances, so selections left by an earlier
        // instance are cleared here.
        provinceCode = null;
        cityCode = null;
        areaCode = null;
        address = null;

    }

    @Override
    public void initData() {
        mP.getCompanyData();
    }

    @Override
    public void setP() {
        mP = new CompanyP(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_link_man, R.id.rl_choose_img, R.id.rl_choose_work_addr, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_link_man:
                // Keeps the contacts screen from opening before the company record has loaded.
                if (!TextUtils.isEmpty(companyId)) {
                    Intent intent = new Intent(this, LinkManActivity.class);
                    intent.putExtra("companyId", companyId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_choose_img:
                RxGalleryFinal.with(this)
                        .image()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {

                                // Only the first selected image is used. Its large thumbnail is
                                // shown as a preview, while its original path is kept for the
                                // upload.
                                Bitmap thumbnail = BitmapFactory.decodeFile(imageMultipleResultEvent.getResult().get(0).getThumbnailBigPath());
                                Log.d("luck", "Bitmap :" + thumbnail);
                                ivLicense.setImageBitmap(thumbnail);
                                imgPath = imageMultipleResultEvent.getResult().get(0).getOriginalPath();
                            }
                        })
                        .openGallery();
                break;
            case R.id.rl_choose_work_addr:
                // On return, onResume shows finalAddr if it is non-empty.
                ActivityUtils.startActivity(this, new Intent(this, WorkAddrActivity.class));
                break;

            case R.id.bt_save:
                // Stays null when no image was picked, so businessImage is then sent as null.
                String fileName = null;
                if (!TextUtils.isEmpty(imgPath)) {
                    // The object key is the MD5 of the current time in milliseconds plus ".jpg",
                    // so each upload gets a name derived from the clock.
                    fileName = EncryptUtil.md5(String.valueOf(System.currentTimeMillis())) + ".jpg";

                    // 创建上传请求。
                    PutObjectRequest put = new PutObjectRequest("dyhweb", fileName, imgPath);

                    // 设置上传过程回调才能够监听上传进度。
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            Log.d("luck", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });

// 异步上传。
                    App.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The update is sent only after a successful upload, with the uploaded
                            // object key as businessImage. Form fields are read at this moment, so
                            // edits made during the upload are included.
                            runOnUiThread(() -> mP.updateCompanyInfo(companyId, companyName.getText().toString(), registerAddr.getText().toString(), provinceCode, cityCode, areaCode, address, companyTel.getText().toString(), request.getObjectKey()));
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
// 请求异常。
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等。
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常。
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // After a failed upload, the company update is never sent. Pressing
                            // save again uploads under a new name.
                            runOnUiThread(() -> ToastUtils.showShort(CompanyActivity.this, "图片上传失败"));
                        }
                    });
                } else {
                    // Without an image the update goes out at once. Region codes not chosen since
                    // initView are sent as null.
                    mP.updateCompanyInfo(companyId, companyName.getText().toString(), registerAddr.getText().toString(), provinceCode, cityCode, areaCode, address, companyTel.getText().toString(), fileName);
                }

                break;
        }
    }

    @Override
    public void setData(CompanyRes companyRes) {
        // Kept for the later update and for opening the link-man screen.
        companyId = companyRes.companyId;
        companyName.setText(companyRes.companyName);
        registerAddr.setText(companyRes.registeAddress);
        // setData can arrive after onResume. In that case a non-empty server address replaces the
        // finalAddr text, while an empty one leaves it.
        if (!TextUtils.isEmpty(companyRes.address)){
            workAddr.setText(companyRes.address);
        }
        companyTel.setText(companyRes.companyTel);
        // Shows the stored licence image without setting imgPath, so saving without a new pick
        // sends businessImage as null.
        if (!TextUtils.isEmpty(companyRes.businessImage)) {

            Glide.with(this)
                    .load(AppConstant.IMG_ROOT_URL + companyRes.businessImage)
                    .into(ivLicense);
        }
    }

    @Override
    public void updateSuccess() {
        ToastUtils.showShort(this, "成功修改公司信息");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from another screen, such as the work-address
        // screen.
        if (!TextUtils.isEmpty(finalAddr)) {
            workAddr.setText(finalAddr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so the next instance starts without a region. finalAddr is left as it is.
        provinceCode = null;
        cityCode = null;
        areaCode = null;
        address = null;
    }
}
