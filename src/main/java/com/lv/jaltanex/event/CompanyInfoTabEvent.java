/*
 * Event payload holding a single int, need, with getter and setter.
 */
package com.lv.jaltanex.event;

public class CompanyInfoTabEvent {
    private int need;

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }
}
