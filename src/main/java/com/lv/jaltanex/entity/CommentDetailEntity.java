/*
 * Comment detail: the comment, extended with the post's comment total, and a page of replies, each
 * pairing the reply with the reply it answers. Every part reuses CircleEntity.CommentListBean, so
 * rows share one set of fields.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 行业圈评论详情：评论本身 + 一页回复
 */
public class CommentDetailEntity {

    private CommentListBean commentList;
    private List<CommentSonBean> commentSon;

    public CommentListBean getCommentList() {
        return commentList;
    }

    public List<CommentSonBean> getCommentSon() {
        return commentSon;
    }

    /**
     * totalCount 为帖子的评论总数
     */
    public static class CommentListBean extends CircleEntity.CommentListBean {

        /**
         * Counts the post's comments, not this comment's replies.
         */
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }

    /**
     * commentListSon 为回复本身，comment 为被回复的回复（直接回复评论时为空）
     */
    public static class CommentSonBean {

        private CircleEntity.CommentListBean commentListSon;
        /**
         * Null check needed before use, as it is empty when replying to the comment directly.
         */
        private CircleEntity.CommentListBean comment;

        public CircleEntity.CommentListBean getCommentListSon() {
            return commentListSon;
        }

        public CircleEntity.CommentListBean getComment() {
            return comment;
        }
    }
}
