/*
 * Holds the parsed bank list: each bank's id, name, bankUri text and its single and daily limits.
 */
package com.ixlaria.zgs.mylibrary.bean;

import java.util.List;

/**
 * Answer of /Views/getBankList. Limits are in yuan.
 */
public class SelectBankBean {

    private List<BanksBean> banks;

    public List<BanksBean> getBanks() {
        return banks;
    }

    public static class BanksBean {
        /** handed back as the int extra "bank_id" */
        private int id;
        private String bankName;
        private String bankUri;
        /**
         * A value of 50000 here means 50000 yuan, unlike the cent amounts in UserInfoBean and
         * CardBean.
         */
        private long limitSingle;
        private long limitDay;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankUri() {
            return bankUri;
        }

        public long getLimitSingle() {
            return limitSingle;
        }

        public long getLimitDay() {
            return limitDay;
        }
    }
}
