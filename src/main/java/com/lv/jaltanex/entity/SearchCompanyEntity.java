/*
 * Holds one page of company search hits as rows of CompanyInfoEntity, which stay null if not
 * filled.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 公司搜索结果（分页）
 */
public class SearchCompanyEntity {

    private List<CompanyInfoEntity> rows;

    public List<CompanyInfoEntity> getRows() {
        return rows;
    }
}
