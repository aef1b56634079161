/*
 * A plain mutable holder of fourteen String fields with no parsing or validation. Each accessor
 * keeps the field's underscore name, for example getMember_id. Every field stays null until its
 * setter runs.
 */
package com.ixlaria.zgs.mylibrary.bean;

public class BindCardResultBean {
    private String version;
    private String member_id;
    private String req_reserved;
    private String trans_id;
    private String trade_date;
    private String trans_serial_no;
    private String bind_id;
    private String additional_info;
    private String txn_type;
    private String data_type;
    /**
     * Stored as a raw String. Comparisons need a null check and equals, because == compares
     * references.
     */
    private String resp_code;
    private String txn_sub_type;
    private String resp_msg;
    private String terminal_id;

    /**
     * Accessors follow no fixed order relative to the fields; version's pair appears further down.
     * Renaming a field means renaming its getter and setter to match.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getReq_reserved() {
        return req_reserved;
    }

    public void setReq_reserved(String req_reserved) {
        this.req_reserved = req_reserved;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public String getTrans_serial_no() {
        return trans_serial_no;
    }

    public void setTrans_serial_no(String trans_serial_no) {
        this.trans_serial_no = trans_serial_no;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBind_id() {
        return bind_id;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public String getTxn_type() {
        return txn_type;
    }

    public void setTxn_type(String txn_type) {
        this.txn_type = txn_type;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    /**
     * Returns the stored string unchanged. Any mapping from code to outcome lives in callers.
     */
    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getTxn_sub_type() {
        return txn_sub_type;
    }

    public void setTxn_sub_type(String txn_sub_type) {
        this.txn_sub_type = txn_sub_type;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public void setResp_msg(String resp_msg) {
        this.resp_msg = resp_msg;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }
}
