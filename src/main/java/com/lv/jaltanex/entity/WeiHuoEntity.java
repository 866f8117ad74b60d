package com.lv.jaltanex.entity;

import java.util.List;

/**
 * Holds one posted item with its id, company id, text, a single medias string, counts for thumbup,
 * comments and forwarding, created time, status, a phone list and a company name. Two flags sit
 * beside these: delete is a public field that also has isDelete and setDelete, and isEmpty is
 * reached through isEmpty and setEmpty. All setters store values as given, and counts default to
 * 0.
 */
public class WeiHuoEntity {

    private String id;
    private String cpyId;
    private String text;
    private String medias;
    private int thumbup;
    private int commentNum;
    private int forwarding;
    private long created;
    private String status;
    /**
     * The wildcard type means elements can only be read as Object, and nothing but null can be
     * added through this reference.
     */
    private List<?> phoneList;
    private String company;
    /**
     * Public, unlike the other fields, so code can change it directly or through setDelete; both
     * routes act on the same value.
     */
    public boolean delete;
    /**
     * The field is named isEmpty, but its accessors are isEmpty() and setEmpty(), so the property
     * name is "empty".
     */
    private boolean isEmpty;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpyId() {
        return cpyId;
    }

    public void setCpyId(String cpyId) {
        this.cpyId = cpyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMedias() {
        return medias;
    }

    public void setMedias(String medias) {
        this.medias = medias;
    }

    public int getThumbup() {
        return thumbup;
    }

    public void setThumbup(int thumbup) {
        this.thumbup = thumbup;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwarding() {
        return forwarding;
    }

    public void setForwarding(int forwarding) {
        this.forwarding = forwarding;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<?> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<?> phoneList) {
        this.phoneList = phoneList;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
