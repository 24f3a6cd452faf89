/*
 * Response carrying a list of areas, each with a name, a code and a selection flag that starts
 * false.
 */
package com.jalrevio.dyhmaintenance.net.bean;

import java.util.List;

public class AreaRes extends BaseRes {

    public List<AreasBean> areas;

    public static class AreasBean {
        public String name;
        public String code;
        public boolean isSelected = false;

    }

}
