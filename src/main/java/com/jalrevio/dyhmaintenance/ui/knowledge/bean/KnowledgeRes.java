/*
 * Response for the knowledge list; knowledges may be null, which KnowledgeActivity handles as an
 * empty page.
 */
package com.jalrevio.dyhmaintenance.ui.knowledge.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class KnowledgeRes extends BaseRes {
    public List<KnowledgesBean> knowledges;

    public static class KnowledgesBean {

        public String createDate;
        public String knowId;
        public String knowImage;
        public String knowTitle;
    }
}
