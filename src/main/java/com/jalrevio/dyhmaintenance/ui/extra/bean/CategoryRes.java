/*
 * Two-level category tree: each top category holds a children list, and both levels carry an
 * isSelected flag that starts false for the view's selection state.
 */
package com.jalrevio.dyhmaintenance.ui.extra.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class CategoryRes extends BaseRes {

    public List<CategorysBean> categorys;

    public static class CategorysBean {

        public String categoryId;
        public String categoryName;
        public boolean isSelected = false;
        public List<ChildrenBean> children;

        public static class ChildrenBean {

            public String categoryId;
            public String categoryName;
            public boolean isSelected = false;

        }
    }
}
