/*
 * Holds one product comment thread: the top comment as the MicroCommentGrandpaBean shared with
 * WeiCommentEntity, and its replies as MicroCommentFatherBeanX items, which reuse
 * WeiCommonCommonEntity's reply shape and add a content string.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 商品评论：顶层评论 + 其回复（新的在前）
 */
public class ShopCommentEntity {

    private WeiCommentEntity.MicroCommentGrandpaBean microCommentGrandpa;
    private List<MicroCommentFatherBeanX> microCommentFather;

    public WeiCommentEntity.MicroCommentGrandpaBean getMicroCommentGrandpa() {
        return microCommentGrandpa;
    }

    public List<MicroCommentFatherBeanX> getMicroCommentFather() {
        return microCommentFather;
    }

    /**
     * 一条回复，content 为显示用的回复文字
     */
    public static class MicroCommentFatherBeanX extends WeiCommonCommonEntity {

        /**
         * content has a setter, so the display text can be built or changed on the client after
         * loading.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
