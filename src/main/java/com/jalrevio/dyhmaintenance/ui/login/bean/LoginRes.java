/*
 * Response body for a login: on top of the BaseRes fields it carries a token string, a list of
 * image/link entries and a list of image/code/name entries, all as plain public fields.
 */
package com.jalrevio.dyhmaintenance.ui.login.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class LoginRes extends BaseRes {

    public String token;
    public List<AdsBean> ads;
    public List<ModuleAuthBean> moduleAuth;

    /**
     * Each entry pairs two strings, an image path and a link URL, stored as received.
     */
    public static class AdsBean {
        /**
         * imagePath : string
         * linkUrl : string
         */

        public String imagePath;
        public String linkUrl;
    }

    public static class ModuleAuthBean {
        /**
         * authImage : string
         * authCode : string
         * authName : string
         */

        public String authImage;
        public String authCode;
        public String authName;
    }
}
