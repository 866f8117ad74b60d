/*
 * Models one industry-circle post: content fields are read-only, while the counters and the liked,
 * followed and deleted flags have setters. A shown post can therefore be updated in place after a
 * like, comment, forward or follow, and the change stays in this object only.
 */
package com.lv.jaltanex.entity;

/**
 * 行业圈帖子
 */
public class IndustryCircleEntity {

    private String id;
    private String cpyid;
    private String cpname;
    private String logo;
    private String title;
    private String textContent;
    private String imageContent;
    private String tags;
    /**
     * A raw long timestamp; formatting is left to the caller.
     */
    private long createDate;
    private int comment;
    private int thumbup;
    private int forwarding;
    /**
     * hasLiked and hasFocus are ints, not booleans; CircleAttentionEvent carries the same hasFocus
     * value, with 1 meaning followed.
     */
    private int hasLiked;
    private int hasFocus;
    /**
     * Defaults to false, and only setDelete changes it.
     */
    private boolean delete;

    public String getId() {
        return id;
    }

    public String getCpyid() {
        return cpyid;
    }

    public String getCpname() {
        return cpname;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getImageContent() {
        return imageContent;
    }

    public String getTags() {
        return tags;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getComment() {
        return comment;
    }

    /**
     * The counter setters do no range check, so any int, including a negative one, is stored as
     * given.
     */
    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getThumbup() {
        return thumbup;
    }

    public void setThumbup(int thumbup) {
        this.thumbup = thumbup;
    }

    public int getForwarding() {
        return forwarding;
    }

    public void setForwarding(int forwarding) {
        this.forwarding = forwarding;
    }

    public int getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(int hasLiked) {
        this.hasLiked = hasLiked;
    }

    public int getHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(int hasFocus) {
        this.hasFocus = hasFocus;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
