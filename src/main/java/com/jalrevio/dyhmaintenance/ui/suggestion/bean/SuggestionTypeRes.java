/*
 * Extends BaseRes with a list of suggestion types, each an id and a name plus a selection flag
 * that starts false.
 */
package com.jalrevio.dyhmaintenance.ui.suggestion.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class SuggestionTypeRes extends BaseRes {

    public List<OpinionTypesBean> opinionTypes;

    public static class OpinionTypesBean {
        public boolean isSelected=false;
        public String typeId;
        public String typeName;
    }
}
