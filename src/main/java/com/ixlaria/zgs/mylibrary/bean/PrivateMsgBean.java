/*
 * Holds one list of CommonIndexBean.FinancialAdvisorysBean items under info. Its plain getter and
 * setter store and return the same reference.
 */
package com.ixlaria.zgs.mylibrary.bean;

import java.util.List;

public class PrivateMsgBean {
    private List<CommonIndexBean.FinancialAdvisorysBean> info;

    public List<CommonIndexBean.FinancialAdvisorysBean> getInfo() {
        return info;
    }

    public void setInfo(List<CommonIndexBean.FinancialAdvisorysBean> info) {
        this.info = info;
    }
}
