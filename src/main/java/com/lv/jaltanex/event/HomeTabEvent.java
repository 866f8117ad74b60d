/*
 * Pairs a tab index with an optional industry name; name stays null and need stays 0 until their
 * setters run.
 */
package com.lv.jaltanex.event;

/**
 * 切换首页标签（need 为标签序号）；name 为分类页要选中的行业
 */
public class HomeTabEvent {

    private String name;
    private int need;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }
}
