/*
 * Edits the signed-in user's avatar, gender and birthday. initData copies the current values from
 * AppConstant into the fields and views, and the pickers then overwrite gender, birthday and
 * imgPath. Save either uploads the picked image to OSS first and sends its new object key, or
 * sends the existing key right away. Both routes end in mP.modifyUser, and its success comes back
 * through modifySuccess, which closes the screen.
 */
package com.jalrevio.dyhmaintenance.ui.user;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.utils.EncryptUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Personal info: avatar, gender and birthday of the signed-in user, as loaded by the mine tab
 * into AppConstant. Save uploads a newly picked avatar and sends the three values.
 */
public class UserInfoActivity extends BaseActivity<UserP> implements UserContract.V {
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    /**
     * Gender codes as the server keeps them: "1" 男, "2" 女.
     */
    List<String> genders = Arrays.asList("男", "女");
    /**
     * Server gender code. Any value other than "1" or "2" leaves the gender text as laid out and
     * is sent back unchanged on save.
     */
    String gender = "";
    /**
     * Starts as whatever AppConstant holds and is shown and sent as is; once picked here it
     * becomes "yyyy-MM-dd".
     */
    String birthday = "";
    /**
     * Local path of a newly picked avatar; empty keeps the current one.
     */
    String imgPath = "";
    /**
     * Built on the first gender click and reused for later clicks.
     */
    OptionsPickerView genderOption;

    @Override
    public int getContentLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        gender = AppConstant.gender;
        birthday = AppConstant.birthday;
        if (!TextUtils.isEmpty(AppConstant.headImage)) {
            // The stored value is a key relative to IMG_ROOT_URL, and the same key is sent back on
            // save when no new image was picked.
            Glide.with(this).load(AppConstant.IMG_ROOT_URL + AppConstant.headImage).into(ivHead);
        }
        if ("1".equals(gender)) {
            tvGender.setText(genders.get(0));
        } else if ("2".equals(gender)) {
            tvGender.setText(genders.get(1));
        }
        tvBirthday.setText(birthday);
    }

    @Override
    public void setP() {
        mP = new UserP(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_head, R.id.rl_gender, R.id.rl_birthday, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_head:
                // Opens a single-choice gallery. The pick arrives later in onEvent, not in this
                // click handler.
                RxGalleryFinal.with(this)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                // The thumbnail is shown, while the original is kept for upload.
                                Glide.with(UserInfoActivity.this)
                                        .load(new File(imageRadioResultEvent.getResult().getThumbnailBigPath()))
                                        .into(ivHead);
                                // A second pick replaces the first, and only the last path is
                                // uploaded.
                                imgPath = imageRadioResultEvent.getResult().getOriginalPath();
                            }
                        })
                        .openGallery();
                break;
            case R.id.rl_gender:
                if (genderOption == null) {
                    genderOption = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the 0-based index into genders: picking index 1 stores
                            // code "2" and shows genders.get(1).
                            gender = String.valueOf(options1 + 1);
                            tvGender.setText(genders.get(options1));
                        }
                    }).setTitleText("请选择性别")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .build();
                    genderOption.setPicker(genders);
                }
                genderOption.show();
                break;
            case R.id.rl_birthday:
                // Unlike the gender picker, a new picker is built on each click. Only the year,
                // month and day columns are shown.
                TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Uses the default locale, so 5 March 1990 gives "1990-03-05".
                        birthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        tvBirthday.setText(birthday);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setTitleText("请选择生日")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setOutSideCancelable(false)
                        .build();
                pvTime.show();
                break;
            case R.id.bt_save:
                // Starts from the current key, so an unchanged avatar is sent back as is.
                String headImage = AppConstant.headImage;
                if (!TextUtils.isEmpty(imgPath)) {
                    // Time-based object key; the request carries it once the upload has succeeded.
                    headImage = EncryptUtil.md5(String.valueOf(System.currentTimeMillis())) + ".jpg";
                    // Uploads the original local file under the new key. Both callbacks go back to
                    // the UI thread with runOnUiThread before calling mP or showing a toast.
                    PutObjectRequest put = new PutObjectRequest("dyhweb", headImage, imgPath);
                    App.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // request.getObjectKey() is the headImage key built above. gender and
                            // birthday are read only when the upload finishes, so a change made in
                            // the meantime is included.
                            runOnUiThread(() -> mP.modifyUser(AppConstant.customerId, request.getObjectKey(), gender, birthday));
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
                            // On failure nothing is sent to the server and the screen stays open.
                            // Tapping Save again makes a fresh key and uploads again.
                            runOnUiThread(() -> ToastUtils.showShort(UserInfoActivity.this, "图片上传失败"));
                        }
                    });
                } else {
                    // No new image was picked, so headImage is still AppConstant.headImage, which
                    // may be empty.
                    mP.modifyUser(AppConstant.customerId, headImage, gender, birthday);
                }
                break;
        }
    }

    /**
     * Called after modifyUser succeeds. This screen does not write the new values back into
     * AppConstant.
     */
    @Override
    public void modifySuccess() {
        ToastUtils.showShort(this, "修改成功");
        finish();
    }
}
