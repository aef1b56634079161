/*
 * Wraps one list of CommonIndexBean.FinancialAdvisorysBean items under userMessages. The setter
 * stores the list reference exactly as it is passed in.
 */
package com.ixlaria.zgs.mylibrary.bean;

import java.util.List;

public class PrivateMsg02Bean {
    private List<CommonIndexBean.FinancialAdvisorysBean>userMessages;

    public List<CommonIndexBean.FinancialAdvisorysBean> getUserMessages() {
        return userMessages;
    }

    public void setUserMessages(List<CommonIndexBean.FinancialAdvisorysBean> userMessages) {
        this.userMessages = userMessages;
    }
}
