/*
 * A plain mutable holder of bank fields with a getter and setter for each field and no other
 * logic. Every reference field stays null until it is set.
 */
package com.ixlaria.zgs.mylibrary.bean;

public class BankBean {
    /**
     * A primitive long, so an unset id reads as 0.
     */
    private long id;
    private String bankName;
    private String bankCode;
    private String bankUri;
    private String limitMonth;
    /**
     * A boxed Double, unlike the String limit fields, so it can be null. Unboxing getLimitDay()
     * into a double when it is null throws a NullPointerException.
     */
    private Double limitDay;
    private String limitSingle;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankUri() {
        return bankUri;
    }

    public void setBankUri(String bankUri) {
        this.bankUri = bankUri;
    }

    public String getLimitMonth() {
        return limitMonth;
    }

    public void setLimitMonth(String limitMonth) {
        this.limitMonth = limitMonth;
    }

    public Double getLimitDay() {
        return limitDay;
    }

    public void setLimitDay(Double limitDay) {
        this.limitDay = limitDay;
    }

    public String getLimitSingle() {
        return limitSingle;
    }

    public void setLimitSingle(String limitSingle) {
        this.limitSingle = limitSingle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
