package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;

import java.util.List;

/**
 * Answer of /User/getInterestDetails: for each day ("yyyy-MM-dd") the investments that pay out.
 */
public class CalendarBean {
    private List<InvestorsFixBean> investorsFix;

    public List<InvestorsFixBean> getInvestorsFix() {
        return investorsFix;
    }

    public static class InvestorsFixBean {
        private String yearMonthDay;
        private List<InvestorsOpensBean> investorsOpens;

        public String getYearMonthDay() {
            return yearMonthDay;
        }

        public List<InvestorsOpensBean> getInvestorsOpens() {
            return investorsOpens;
        }

        /**
         * One investment record: MyEarnRecordBean's investor, under the name its callers use.
         * Travels as the "bean" extra to MyInvestmentDetalisActivity.
         */
        public static class InvestorsOpensBean extends MyEarnRecordBean.InvestorsBean {

            public InvestorsOpensBean() {
            }

            protected InvestorsOpensBean(Parcel in) {
                super(in);
            }

            public static final Creator<InvestorsOpensBean> CREATOR = new Creator<InvestorsOpensBean>() {
                @Override
                public InvestorsOpensBean createFromParcel(Parcel source) {
                    return new InvestorsOpensBean(source);
                }

                @Override
                public InvestorsOpensBean[] newArray(int size) {
                    return new InvestorsOpensBean[size];
                }
            };
        }
    }
}
