package com.ixlaria.zgs.mylibrary.bean;

/**
 * Generic answer of the user module ("end":"ok"|"error" with "message") and of the pay module
 * ("code":"success"|"err" with "msg"). Recharge confirmation also carries the record "id".
 */
public class MsgBean {
    private String end;
    private String message;
    private String code;
    private String msg;
    private String id;

    public String getEnd() {
        return end;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
