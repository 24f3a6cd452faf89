package com.jalrevio.dyhmaintenance.ui.mycomment.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

/**
 * Response listing comments. Every score and date arrives as a String, so numeric use needs
 * parsing first, and a null list means the field was absent.
 */
public class CommentRes extends BaseRes {

    /**
     * comments : [{"orderId":"订单id","orderCode":"订单号","orderType":"订单类型（1维保订单 2商品订单）","content":"评价内容","headImage":"头图","userName":"评论人姓名","speedStarNum":"速度评分","attitudeScore":"态度评分","qualityScore":"质量评分","statisfactionScore":"满意度","commentDate":"评论时间","commentImages":["评价图片1","评价图片2"]}]
     */

    public List<CommentsBean> comments;

    /**
     * One comment entry. orderType uses 1 for maintenance and 2 for goods orders, the same codes
     * the order list sends to the comment screen.
     */
    public static class CommentsBean {
        /**
         * orderId : 订单id
         * orderCode : 订单号
         * orderType : 订单类型（1维保订单 2商品订单）
         * content : 评价内容
         * headImage : 头图
         * userName : 评论人姓名
         * speedStarNum : 速度评分
         * attitudeScore : 态度评分
         * qualityScore : 质量评分
         * statisfactionScore : 满意度
         * commentDate : 评论时间
         * commentImages : ["评价图片1","评价图片2"]
         */

        public String orderId;
        public String orderCode;
        public String orderType;
        public String content;
        public String headImage;
        public String userName;
        public String speedStarNum;
        public String attitudeScore;
        public String qualityScore;
        public String statisfactionScore;
        public String commentDate;
        public List<String> commentImages;
    }
}
