/*
 * Holds one interaction message as two read-only parts: the reply another person made, and the
 * current user's own post or comment that the reply answers. Neither nested bean has setters, so
 * callers can only read the values.
 */
package com.lv.jaltanex.entity;

/**
 * 互动消息：commentDad 为对我的回复，commentSon 为被回复的我的帖子（title）或评论（content）
 */
public class HuDongMessageEntity {

    private CommentDadBean commentDad;
    private CommentSonBean commentSon;

    public CommentDadBean getCommentDad() {
        return commentDad;
    }

    public CommentSonBean getCommentSon() {
        return commentSon;
    }

    public static class CommentDadBean {

        private String id;
        private String name;
        private String logo;
        private String content;
        /**
         * Kept as a raw long timestamp; nothing here converts or formats it, so display code does
         * that.
         */
        private long created;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getContent() {
            return content;
        }

        public long getCreated() {
            return created;
        }
    }

    public static class CommentSonBean {

        private String id;
        /**
         * The bean carries both title and content, and nothing here chooses between them, so a
         * reader decides which one to show by testing which is set.
         */
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
