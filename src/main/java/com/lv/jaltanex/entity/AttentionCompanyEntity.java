/*
 * Holds a list of MyAttentionEntity items in companyList; the getter and setter hand over the same
 * list reference without copying or checking it.
 */
package com.lv.jaltanex.entity;

import java.util.ArrayList;

public class AttentionCompanyEntity {
    private ArrayList<MyAttentionEntity> companyList;

    public ArrayList<MyAttentionEntity> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(ArrayList<MyAttentionEntity> companyList) {
        this.companyList = companyList;
    }
}
