package com.jalrevio.dyhmaintenance.app;

import android.app.Application;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.jalrevio.dyhmaintenance.R;

/**
 * The application: gives the code its context and the image store client used for uploads.
 */
public class App extends Application {

    private static App appInstance;
    private static OSS oss;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
    }

    public static App getAppInstance() {
        return appInstance;
    }

    /**
     * OSS client for the endpoint in the oss_endpoint setting. With an IP host the SDK puts no
     * bucket into the host name (it sends PUT //key) and sends the Host header given here.
     */
    public static synchronized OSS getOss() {
        if (oss == null) {
            String endpoint = appInstance.getString(R.string.oss_endpoint);
            OSSCredentialProvider credentialProvider =
                    new OSSPlainTextAKSKCredentialProvider("accessKeyId", "accessKeySecret");
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
            oss = new OSSClient(appInstance, endpoint, credentialProvider, conf);
        }
        return oss;
    }
}
