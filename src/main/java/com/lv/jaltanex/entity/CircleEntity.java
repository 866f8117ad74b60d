/*
 * Post detail: the post itself as MovementsBean, which adds a visit count to IndustryCircleEntity,
 * and a list of CommentListBean comments. CommentListBean is also the base of
 * CommentDetailEntity's comment and the type of each reply there, so fields added here appear in
 * both places.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 行业圈帖子详情：帖子 + 一页评论
 */
public class CircleEntity {

    private MovementsBean movements;
    /**
     * One page of comments, which can be null if absent from the data.
     */
    private List<CommentListBean> commentList;

    public MovementsBean getMovements() {
        return movements;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public static class MovementsBean extends IndustryCircleEntity {

        /**
         * Visit count, the only field MovementsBean adds to IndustryCircleEntity.
         */
        private int visits;

        public int getVisits() {
            return visits;
        }
    }

    /**
     * 行业圈评论；empty 为本地空白占位条目
     */
    public static class CommentListBean {

        private String id;
        private String name;
        private String phone;
        private String logo;
        private String userLevel;
        private String content;
        private long created;
        /**
         * Like count and liked flag have setters, so a like can update the row in place without a
         * reload.
         */
        private int thumbupNum;
        private int hasLiked;
        /**
         * Writable, so the shown count can be changed locally.
         */
        private int count;
        /**
         * Stays false unless set through setEmpty.
         */
        private boolean empty;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogo() {
            return logo;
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

        public int getThumbupNum() {
            return thumbupNum;
        }

        public void setThumbupNum(int thumbupNum) {
            this.thumbupNum = thumbupNum;
        }

        public int getHasLiked() {
            return hasLiked;
        }

        public void setHasLiked(int hasLiked) {
            this.hasLiked = hasLiked;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }
    }
}
