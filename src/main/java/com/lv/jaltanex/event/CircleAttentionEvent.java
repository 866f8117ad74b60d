/*
 * Carries a post id and its new follow state, so receivers can find the matching posts and copy
 * state into IndustryCircleEntity.setHasFocus.
 */
package com.lv.jaltanex.event;

/**
 * 行业圈帖子关注状态改变，state 即 hasFocus（1 已关注）
 */
public class CircleAttentionEvent {

    private String id;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
