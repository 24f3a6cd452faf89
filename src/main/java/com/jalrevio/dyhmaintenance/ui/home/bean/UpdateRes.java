/*
 * Response describing an app release: version fields, app and device type, download link, change
 * notes and modification time.
 */
package com.jalrevio.dyhmaintenance.ui.home.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class UpdateRes extends BaseRes {

    public String appType;
    public String deviceType;
    public String downloadLink;
    public String modifyExplain;
    public String modifyTime;
    public String versionApp;
    public String versionName;
}
