/*
 * Response describing the current user's VIP state: avatar, user name, level image and name,
 * service expiry date as text, and a list of privileges each with a name, image and intro.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class MyVipRes extends BaseRes {

    public String headImage;
    public String userName;
    public String customerLevelImage;
    public String customerLevelName;

    public String serviceExpiredDate;


    public List<PrivilegesBean> privileges;

    public static class PrivilegesBean {

        public String serviceName;
        public String serviceImage;
        public String serviceIntro;
    }
}
