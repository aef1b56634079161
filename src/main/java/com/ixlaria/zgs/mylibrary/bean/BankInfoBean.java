package com.ixlaria.zgs.mylibrary.bean;

/**
 * Answer of /pay/getUserAccount: the user's bound card and its bank with the bank's limits.
 */
public class BankInfoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /** the account id, sent as acc_no / account_no */
        private String id;
        /** last four digits of the card */
        private String cardLast;
        private BankBean bank;

        public String getId() {
            return id;
        }

        public String getCardLast() {
            return cardLast;
        }

        public BankBean getBank() {
            return bank;
        }
    }
}
