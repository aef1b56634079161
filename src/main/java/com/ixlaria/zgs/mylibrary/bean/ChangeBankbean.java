package com.ixlaria.zgs.mylibrary.bean;

/**
 * Answer of /pay/changeUserAccount and /pay/changeUserAccountConf: "code" "success" or "err" with
 * "msg"; the code request also carries the pending account's id as "account".
 */
public class ChangeBankbean {

    private String code;
    private String msg;
    private String account;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccount() {
        return account;
    }
}
