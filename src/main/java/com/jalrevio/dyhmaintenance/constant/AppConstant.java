/*
 * Holds app-wide static state: build version, image URL root, page size, the pending order product
 * list, the ad list, a login check backed by shared preferences, and cached customer profile
 * strings that other code reads and writes directly.
 */
package com.jalrevio.dyhmaintenance.constant;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.app.App;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class AppConstant {

    /**
     * Set when the class first loads, so the App instance must already exist by then.
     */
    public static String version = "v" + DeviceUtils.getVersionCode(App.getAppInstance());   //版本号

    public static String deviceType = "android";

    //图片地址前缀
    public static String IMG_ROOT_URL = App.getAppInstance().getString(R.string.img_root_url);

    public static String limit = "20";            //列表默认条数

    public static List<CommitOrderRes.ProductsBean> tmpPreData = new ArrayList<>();         //暂存的下单商品

    public static List<LoginRes.AdsBean> ads;       //广告列表

    /**
     * Reads the stored "login" flag and returns false when it was never saved.
     */
    public static boolean isLogin() {
        return PreferencesUtils.getValueOfSharedPreferences(App.getAppInstance(), "login", false);
    }


    public static String headImage = "";
    public static String customerId = "";
    public static String customerName = "";
    public static String phoneNumber = "";
    public static String gender = "";
    public static String birthday = "";
}
