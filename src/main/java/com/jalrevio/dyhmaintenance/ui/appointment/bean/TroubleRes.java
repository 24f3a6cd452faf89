/*
 * Response holding a list of trouble entries, each with an id and a tag; the trouble screen shows
 * and returns only the tag.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class TroubleRes extends BaseRes {

    public List<TroublesBean> troubles;

    public static class TroublesBean {
        public String troulbeId;
        public String troubleTag;
    }
}
