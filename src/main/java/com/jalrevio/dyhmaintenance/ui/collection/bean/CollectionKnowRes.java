package com.jalrevio.dyhmaintenance.ui.collection.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

/**
 * One page of the user's collected knowledge articles; collectCount is the total number
 * collected.
 */
public class CollectionKnowRes extends BaseRes {

    private String collectCount;
    private List<KnowledgesBean> knowledges;

    public String getCollectCount() {
        return collectCount;
    }

    public List<KnowledgesBean> getKnowledges() {
        return knowledges;
    }

    /**
     * One collected article. isSelected is the row's selection in edit mode, kept only on the
     * client.
     */
    public static class KnowledgesBean {
        private String knowId;
        private String knowTitle;
        private String knowImage;
        private String createDate;
        public boolean isSelected = false;

        public String getKnowId() {
            return knowId;
        }

        public String getKnowTitle() {
            return knowTitle;
        }

        public String getKnowImage() {
            return knowImage;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
