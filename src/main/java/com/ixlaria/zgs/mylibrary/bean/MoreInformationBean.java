/*
 * Holds a list of CommonIndexBean.FinancialAdvisorysBean items, the same element type as
 * ActivityToastBean.popNotices. The list stays null until it is set.
 */
package com.ixlaria.zgs.mylibrary.bean;

import java.util.List;

public class MoreInformationBean {
    private List<CommonIndexBean.FinancialAdvisorysBean> financialAdvisorys;

    public List<CommonIndexBean.FinancialAdvisorysBean> getFinancialAdvisorys() {
        return financialAdvisorys;
    }

    public void setFinancialAdvisorys(List<CommonIndexBean.FinancialAdvisorysBean> financialAdvisorys) {
        this.financialAdvisorys = financialAdvisorys;
    }
}
