/*
 * Models one reply as two parts: the reply itself, in the shared comment shape, and a small
 * MicroCommentSonBean naming the reply it answers. A reply aimed straight at the top comment has
 * an empty son id, so callers test that id before showing a reply-to line.
 */
package com.lv.jaltanex.entity;

/**
 * 一条回复：microCommentFather 为回复本身，microCommentSon 为被回复的回复（直接回复评论时 id 为空）
 */
public class WeiCommonCommonEntity {

    private WeiCommentEntity.MicroCommentGrandpaBean microCommentFather;
    private MicroCommentSonBean microCommentSon;

    public WeiCommentEntity.MicroCommentGrandpaBean getMicroCommentFather() {
        return microCommentFather;
    }

    public MicroCommentSonBean getMicroCommentSon() {
        return microCommentSon;
    }

    public static class MicroCommentSonBean {

        private String id;
        private String name;
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
