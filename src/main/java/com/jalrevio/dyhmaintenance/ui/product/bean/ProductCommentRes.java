/*
 * Response holding a product's comment list. ProductCommentFragment shows each entry, parsing
 * statisfactionScore as an integer for the rating bar and prefixing headImage with the image root
 * URL.
 */
package com.jalrevio.dyhmaintenance.ui.product.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class ProductCommentRes extends BaseRes{

    public List<CommentsBean> comments;

    public static class CommentsBean {

        public String headImage;
        public String userName;
        public String commentDate;
        public String specIntro;
        public String statisfactionScore;
        public String content;
        public String buyDate;
        public String replyComment;
        public List<String> commentImages;
    }
}
