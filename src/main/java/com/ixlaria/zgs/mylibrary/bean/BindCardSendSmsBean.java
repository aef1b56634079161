package com.ixlaria.zgs.mylibrary.bean;

/**
 * Answer of /pay/bindUserAccount: "code" "success" with the pending account, or "err" with "msg".
 */
public class BindCardSendSmsBean {

    private String code;
    private String msg;
    private AccountBean account;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AccountBean getAccount() {
        return account;
    }

    public static class AccountBean {

        /** sent back as acc_no with the SMS code */
        private String id;

        public String getId() {
            return id;
        }
    }
}
