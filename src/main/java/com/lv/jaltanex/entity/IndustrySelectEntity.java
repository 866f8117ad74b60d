package com.lv.jaltanex.entity;

/**
 * Describes one selectable category entry with its id, name, image and publish count, plus a
 * select flag. Every field has a getter and setter that store the value as given.
 */
public class IndustrySelectEntity {

    private int ca2id;
    private String name;
    /**
     * Declared as Object while ca2id is an int, so it holds any value that is set, and callers
     * must cast before using it as a number.
     */
    private Object ca1id;
    private String image;
    private int publishNum;
    /**
     * Starts false, and only setSelect changes it.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getCa2id() {
        return ca2id;
    }

    public void setCa2id(int ca2id) {
        this.ca2id = ca2id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCa1id() {
        return ca1id;
    }

    public void setCa1id(Object ca1id) {
        this.ca1id = ca1id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }
}
