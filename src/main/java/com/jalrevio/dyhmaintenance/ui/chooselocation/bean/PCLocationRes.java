/*
 * Response listing areas, each with a name and its city names; it feeds the two-level picker in
 * ChooseLocationActivity.
 */
package com.jalrevio.dyhmaintenance.ui.chooselocation.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class PCLocationRes extends BaseRes {

    public List<AreasBean> areas;

    public static class AreasBean {

        public List<String> citys;
        public String name;
    }
}
