/*
 * Response listing privilege packages, each with an id, a name and its own list of services, where
 * every service carries an id, name, image and intro text.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class MoreVipRes extends BaseRes {

    public List<PrivilegesBean> privileges;

    public static class PrivilegesBean {

        public String packageId;
        public String packageName;
        public List<ServicesBean> privileges;

        public static class ServicesBean {

            public String serviceId;
            public String serviceName;
            public String serviceImage;
            public String serviceIntro;
        }
    }
}
