/*
 * Runs the checkout screen for one order. It reads the order id, amount, wait info and scene from
 * the launching Intent, shows the amount and the company bank accounts fetched through CashierP,
 * and lets the user pick bank transfer, WeChat or Alipay. The pay button acts on the chosen
 * payType. For a transfer it uploads the picked photos to OSS and then reports the transfer with
 * their keys; for WeChat and Alipay it first asks the presenter for server-built parameters, then
 * hands them to the matching SDK through the view callbacks. Results come back through the
 * CashierContract.V methods, which open CommitSuccessActivity or close the screen. Clicks and
 * callbacks share state through payType, mediaResultList, imgsPath and uploaded.
 */
package com.jalrevio.dyhmaintenance.ui.cashier;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alipay.sdk.app.PayTask;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.base.CommonRecyclerAdapter;
import com.jalrevio.dyhmaintenance.net.bean.PayResult;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.TransferAccountRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.WechatRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.utils.EncryptUtil;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CashierActivity extends BaseActivity<CashierP> implements CashierContract.V {
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.pay_hint)
    TextView payHint;
    @BindView(R.id.choose_transfer)
    ImageView chooseTransfer;
    @BindView(R.id.choose_wechat)
    ImageView chooseWechat;
    @BindView(R.id.choose_alipay)
    ImageView chooseAlipay;
    @BindView(R.id.ll_transfer)
    LinearLayout llTransfer;
    @BindView(R.id.ll_transfer_info)
    LinearLayout llTransferInfo;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.rv_companys)
    RecyclerView rvCompanys;
    /**
     * The adapter keeps a reference to accounts, so setTransferData refills that same list in
     * place instead of replacing it.
     */
    CommonRecyclerAdapter<TransferAccountRes.AccountsBean> adapter;
    List<TransferAccountRes.AccountsBean> accounts = new ArrayList<>();
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.ll_online_pay)
    LinearLayout llOnlinePay;
    CommonRecyclerAdapter<MediaBean> photoAdapter;
    /**
     * Photos picked as transfer proof and shown in rvPhotos. The gallery caps the total at three,
     * and each photo becomes one upload key when paying.
     */
    List<MediaBean> mediaResultList = new ArrayList<>();
    public String orderId;
    public String orderMoney;
    public String waitInfo = "";
    /**
     * Chosen payment method: -1 none yet, 0 bank transfer, 1 WeChat, 2 Alipay. The option rows set
     * it and the pay button reads it.
     */
    int payType = -1;

    /**
     * Sent with the transfer and echoed back to payWithTransferSuccess. initData replaces this
     * default with the Intent extra, and the value "02" hides the online pay options.
     */
    String scene = "01";

    /**
     * Key list of the current transfer and how many of its photo uploads have succeeded. The
     * transfer is sent once all of them have.
     */
    String imgsPath = "";
    int uploaded = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_cashier;
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("orderId");
        orderMoney = getIntent().getStringExtra("orderMoney");
        waitInfo = getIntent().getStringExtra("waitInfo");
        // The amount string is shown exactly as received, with only a currency sign put in front.
        payMoney.setText("￥" + orderMoney);

        // The hint shows only when isAppoint is 1; a missing extra defaults to 0 and hides it.
        int isAppoint = getIntent().getIntExtra("isAppoint", 0);
        payHint.setVisibility(isAppoint == 1 ? View.VISIBLE : View.GONE);

        rvCompanys.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<TransferAccountRes.AccountsBean>(this, R.layout.item_transfer_info, accounts) {
            @Override
            protected void convert(ViewHolder holder, TransferAccountRes.AccountsBean accountsBean, int position) {
                holder.setText(R.id.company_name,accountsBean.companyName);
                holder.setText(R.id.bank_no,accountsBean.bankAcount);
                holder.setText(R.id.open_bank_area,accountsBean.openBankName);
            }
        };
        rvCompanys.setAdapter(adapter);

        rvPhotos.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        photoAdapter = new CommonRecyclerAdapter<MediaBean>(this,R.layout.item_suggestion_photo,mediaResultList) {
            @Override
            protected void convert(ViewHolder holder, MediaBean mediaBean, int position) {
                holder.setImagePath(R.id.iv_photo,mediaBean.getThumbnailBigPath());
                holder.setOnClickListener(R.id.iv_close, v -> {
                    // position is the one bound when this row was last drawn, and
                    // notifyDataSetChanged rebinds every row so the remaining photos get fresh
                    // positions for their close buttons.
                    mediaResultList.remove(position);
                    photoAdapter.notifyDataSetChanged();
                });
            }
        };
        rvPhotos.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        mP.getTransferInfo();

        // getStringExtra gives null when the extra is absent, so scene can be null. In that case
        // neither scene branch here or in payWithTransferSuccess matches, and a successful
        // transfer just closes the screen.
        scene = getIntent().getStringExtra("scene");
        if ("02".equals(scene)){
            llOnlinePay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setP() {
        mP = new CashierP(this);
    }


    /**
     * The three option rows only move the check mark and set payType; only the transfer row also
     * shows the account details.
     */
    @OnClick({R.id.bt_pay, R.id.ll_transfer, R.id.iv_back, R.id.ll_wechat, R.id.ll_alipay, R.id.iv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_transfer:
                chooseTransfer.setImageResource(R.drawable.address_selected);
                chooseWechat.setImageResource(R.drawable.address_unselect);
                chooseAlipay.setImageResource(R.drawable.address_unselect);
                llTransferInfo.setVisibility(View.VISIBLE);
                payType = 0;
                break;
            case R.id.ll_wechat:
                chooseTransfer.setImageResource(R.drawable.address_unselect);
                chooseWechat.setImageResource(R.drawable.address_selected);
                chooseAlipay.setImageResource(R.drawable.address_unselect);
                llTransferInfo.setVisibility(View.GONE);
                payType = 1;
                break;
            case R.id.ll_alipay:
                chooseTransfer.setImageResource(R.drawable.address_unselect);
                chooseWechat.setImageResource(R.drawable.address_unselect);
                chooseAlipay.setImageResource(R.drawable.address_selected);
                llTransferInfo.setVisibility(View.GONE);
                payType = 2;
                break;
            case R.id.bt_pay:
                if (payType == -1) {
                    ToastUtils.showShort(this, "请选择支付方式");
                } else if (payType == 0) {
                    // Reset on each tap so that keys and the success count from an earlier attempt
                    // are not mixed into this one.
                    imgsPath = "";
                    uploaded = 0;
                    for (int i = 0; i < mediaResultList.size(); i++) {
                        // Each key is an MD5 of the current time plus the photo index, because
                        // photos in one loop can share a millisecond. With two photos, imgsPath
                        // ends as hash0.jpg,hash1.jpg with no trailing comma.
                        String fileName = EncryptUtil.md5(String.valueOf(System.currentTimeMillis())) + i+".jpg";
                        if(i==mediaResultList.size()-1){
                            imgsPath += fileName;
                        }else {
                            imgsPath += fileName + ",";
                        }
                        // 构造上传请求
                        PutObjectRequest put = new PutObjectRequest("dyhweb", fileName, mediaResultList.get(i).getOriginalPath());

//设置上传过程回调
                        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                Log.d("luck", "currentSize: " + currentSize + " totalSize: " + totalSize);
                            }
                        });

                        // The key list is sent when the last upload succeeds. A failed upload is
                        // logged and told to the user, and nothing is sent.
                        App.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                runOnUiThread(() -> {
                                    // OSS callbacks can arrive off the main thread, so the count
                                    // is raised inside runOnUiThread. With three photos the
                                    // transfer is sent on the third success, whatever order the
                                    // uploads finish in.
                                    if (++uploaded == mediaResultList.size()) mP.payWithTransfer(orderId, scene, imgsPath);
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
// 请求异常。
                                if (clientExcepion != null) {
// 本地异常，如网络异常等。
                                    clientExcepion.printStackTrace();
                                }
                                if (serviceException != null) {
// 服务异常。
                                    Log.e("ErrorCode", serviceException.getErrorCode());
                                    Log.e("RequestId", serviceException.getRequestId());
                                    Log.e("HostId", serviceException.getHostId());
                                    Log.e("RawMessage", serviceException.getRawMessage());
                                }
                                runOnUiThread(() -> ToastUtils.showShort(CashierActivity.this, "图片上传失败"));
                            }
                        });
                    }
                    // With no photos the loop starts no upload and no callback will fire, so the
                    // transfer is sent straight away with an empty key list.
                    if (mediaResultList.isEmpty()) mP.payWithTransfer(orderId,scene,imgsPath);
                } else if (payType == 1) {
                    mP.gotoWechatPay(orderId);
                } else if (payType == 2) {
                    mP.gotoAliPay(orderId);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_upload:
                // The gallery opens only while fewer than three photos are picked, and it asks for
                // at most the remaining slots. For example, with one photo already chosen it
                // allows up to two more.
                if (mediaResultList.size() != 3)
                    RxGalleryFinal.with(this)
                            .image()
                            .multiple()
                            .maxSize(3-mediaResultList.size())
                            .imageLoader(ImageLoaderType.GLIDE)
                            .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                @Override
                                protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                    // New picks are appended, so earlier picks stay in the list.
                                    mediaResultList.addAll(imageMultipleResultEvent.getResult());
                                    photoAdapter.notifyDataSetChanged();
                                }
                            })
                            .openGallery();
                break;
        }
    }

    @Override
    public void setTransferData(TransferAccountRes transferAccountRes) {
        // Clearing first means a repeat fetch replaces the rows rather than adding to them.
        accounts.clear();
        accounts.addAll(transferAccountRes.accounts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void aliPay(final String orderAlipayParam) {
        // The Alipay payV2 call runs on a new thread, and its result map is passed back through
        // mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierActivity.this);
                Map<String, String> result = alipay.payV2(orderAlipayParam, true);

                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the toast and the screen change run there. Every message is treated as an
     * Alipay result map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(CashierActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // On success the order id and isPay 1 go to CommitSuccessActivity, and finish()
                // takes checkout off the back stack.
                Intent intent = new Intent(CashierActivity.this, CommitSuccessActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("isPay",1);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(CashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void payWithTransferSuccess(String scene) {
        // Called once the transfer is accepted. Scene "01" opens the success screen with the wait
        // info, "02" only shows a toast, and in every case this screen closes.
        if("01".equals(scene)){
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CashierActivity.this, CommitSuccessActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("waitInfo",waitInfo);
            intent.putExtra("isPay",1);
            startActivity(intent);
        }else if("02".equals(scene)){
            ToastUtils.showShort(this,"会员服务购买成功");
        }
        finish();
    }

    private IWXAPI api;
    @Override
    public void gotoWechatPay(WechatRes wechatRes) {
        // A new IWXAPI is created for each payment and kept in api.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");

        // Every field comes from the server's WechatRes except packageValue, which is the fixed
        // Sign=WXPay; sendReq passes the request to the WeChat app.
        PayReq request = new PayReq();
        request.appId = wechatRes.appId;
        request.partnerId = wechatRes.partnerId;
        request.prepayId= wechatRes.prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wechatRes.nonceStr;
        request.timeStamp= wechatRes.timestamp;
        request.sign= wechatRes.sign;
        api.sendReq(request);
    }
}
