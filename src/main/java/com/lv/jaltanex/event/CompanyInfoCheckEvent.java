/*
 * Carries one CompanyInfoEntity as an event payload, stored and read back through a plain setter
 * and getter.
 */
package com.lv.jaltanex.event;

import com.lv.jaltanex.entity.CompanyInfoEntity;

public class CompanyInfoCheckEvent {
    private CompanyInfoEntity companyInfoEntity;

    public CompanyInfoEntity getCompanyInfoEntity() {
        return companyInfoEntity;
    }

    public void setCompanyInfoEntity(CompanyInfoEntity companyInfoEntity) {
        this.companyInfoEntity = companyInfoEntity;
    }
}
