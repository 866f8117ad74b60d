/*
 * Holds one comment thread: a top-level MicroCommentGrandpaBean and its replies as
 * WeiCommonCommonEntity items. The grandpa bean is the shared comment shape, reused by product
 * comments, product detail and each reply's own part, so a change to it reaches all of them. Only
 * thumbup and status can be set, so a like can update counts in place.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 微货圈评论：顶层评论 + 其回复（新的在前）
 */
public class WeiCommentEntity {

    private MicroCommentGrandpaBean microCommentGrandpa;
    /**
     * Replies keep the order they arrive in; this class does not sort them.
     */
    private List<WeiCommonCommonEntity> microCommentFather;

    public MicroCommentGrandpaBean getMicroCommentGrandpa() {
        return microCommentGrandpa;
    }

    public List<WeiCommonCommonEntity> getMicroCommentFather() {
        return microCommentFather;
    }

    /**
     * 一条评论（微货圈与商品评论共用）：medias 为作者头像，status "1" 表示已点赞，
     * userLevel "0" 个人 "1" 公司
     */
    public static class MicroCommentGrandpaBean {

        private String id;
        private String name;
        private String phone;
        private String medias;
        private String userLevel;
        private String content;
        /**
         * A raw long timestamp; formatting is left to callers.
         */
        private long created;
        private int thumbup;
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMedias() {
            return medias;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getContent() {
            return content;
        }

        public long getCreated() {
            return created;
        }

        public int getThumbup() {
            return thumbup;
        }

        /**
         * Stores the value as given. To keep count and flag in step, a like should change thumbup
         * by 1 and also set status, for example to "1" when liking.
         */
        public void setThumbup(int thumbup) {
            this.thumbup = thumbup;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
