/*
 * Shows the page named by the "url" extra in a WebView, with a number progress bar standing in for
 * the page until loading reports 100. Every link the page follows is loaded in the same WebView.
 * For one specific title the collect button is shown, and a tap sends the device id and the
 * "knowId" extra to the server, then toasts the outcome. The subscription from the latest tap is
 * kept so onDestroy can dispose it.
 */
package com.jalrevio.dyhmaintenance.ui.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.RetrofitScheduler;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DYHWebActivity extends AppCompatActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.knowledge_collect)
    TextView knowledgeCollect;
    @BindView(R.id.progressbar)
    NumberProgressBar progressbar;
    @BindView(R.id.web_title)
    TextView webTitle;

    /**
     * Start empty but are replaced in initViews by getStringExtra, which returns null when an
     * extra is absent.
     */
    private String url = "";
    private String title = "";
    private String knowId = "";
    /**
     * The progress value WebChromeClient reports once a page has fully loaded.
     */
    private static final int LOAD_SUCCESS = 100;

    /**
     * Holds only the latest collect request's subscription; a second tap overwrites it, so
     * onDestroy disposes just that one.
     */
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyhweb);
        // Must run after setContentView and before initViews, because initViews and initListeners
        // use the bound views.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        WebSettings ws = mWebView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setSupportMultipleWindows(true);
        ws.setSavePassword(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size 8 points above the WebView's own default.
        ws.setMinimumFontSize(ws.getMinimumFontSize()+8);
        ws.setAllowFileAccess(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);

        mWebView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts under the name "groups", only on API 17 and
            // above.
            mWebView.addJavascriptInterface(this, "groups");
        }
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        knowId = getIntent().getStringExtra("knowId");
        webTitle.setText(title);
        // The constant comes first so a null title cannot throw; for any other title the button
        // keeps its layout visibility.
        if ("知识详情".equals(title)) {
            knowledgeCollect.setVisibility(View.VISIBLE);
        }
        // With no url, or an empty one, nothing is loaded and the WebView stays blank.
        if (url != null && url.length() != 0) {
            mWebView.loadUrl(url);
            Log.d("luck", "url :"+url );
        }
    }

    private void initListeners() {
        // Returning true after loading the url here keeps every navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 对所有的连接都在当前WebView打开，而不跳转到浏览器
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                Log.d("luck", "newProgress :"+newProgress );
                // Only exactly 100 shows the page; at 70, say, the WebView is GONE and the bar is
                // visible with 70.
                if (newProgress == LOAD_SUCCESS) {
                    mWebView.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.INVISIBLE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each tap starts a new request; nothing stops repeated taps.
        knowledgeCollect.setOnClickListener(v -> {
            // knowId may be null if the intent carried no such extra.
            RetrofitClient.getInstance(App.getAppInstance()).collectKnowledge(DeviceUtils.getDeviceId(App.getAppInstance()),knowId)
                    .compose(RetrofitScheduler.schedulersTransformer())
                    .subscribe(new Observer<BaseRes>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(BaseRes baseRes) {
                            // A success toast on success, otherwise the server's own result
                            // message.
                            if (baseRes.isSuccess()){
                                ToastUtils.showShort(App.getAppInstance(),"收藏成功");
                            }else {
                                ToastUtils.showShort(App.getAppInstance(),baseRes.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, whatever its cause, shows the same generic network
                            // message.
                            ToastUtils.showShort(App.getAppInstance(), "网络异常，请稍后重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });

    }

    /**
     * The back control simply closes this screen.
     */
    @OnClick(R.id.left)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a collect request has been subscribed; disposing stops its callbacks after
        // the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
