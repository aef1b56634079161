/*
 * Wraps one nested CzRecordBean together with a resp_msg string. Both classes are plain mutable
 * holders without logic. czRecord stays null until it is set, so code that reads record fields
 * must check it first. The nested record mixes typed String and long fields with several fields
 * declared only as Object, whose runtime type is whatever was assigned.
 */
package com.ixlaria.zgs.mylibrary.bean;

public class ChargeGetSmsBean {

    /**
     * May be null. getCzRecord returns the stored reference, so edits made through it affect this
     * wrapper.
     */
    private CzRecordBean czRecord;
    private String resp_msg;

    public String getResp_msg() {
        return resp_msg;
    }

    public void setResp_msg(String resp_msg) {
        this.resp_msg = resp_msg;
    }

    public CzRecordBean getCzRecord() {
        return czRecord;
    }

    public void setCzRecord(CzRecordBean czRecord) {
        this.czRecord = czRecord;
    }

    /**
     * A static nested class, so it can be created without an outer ChargeGetSmsBean instance.
     */
    public static class CzRecordBean {
        private String id;
        private String recordNumber;
        /**
         * usersId, money and insertTime are primitive longs. When unset they read 0, and a 0
         * cannot be told apart from a real zero.
         */
        private long usersId;
        /**
         * No unit or scaling is applied here. The value is returned exactly as set.
         */
        private long money;
        private String status;
        private long insertTime;
        /**
         * checkTime, orderId, errorCode, note, type and errCause are typed as Object. Callers must
         * test the runtime type with instanceof before casting, or the cast throws
         * ClassCastException.
         */
        private Object checkTime;
        private String ybOrderId;
        private Object orderId;
        private Object errorCode;
        private String productName;
        private Object note;
        private Object type;
        private Object errCause;
        private String accNo;
        private String payCode;
        private String idHolder;
        private String mobile;
        private String idCard;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

        public long getUsersId() {
            return usersId;
        }

        public void setUsersId(long usersId) {
            this.usersId = usersId;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        /**
         * Returns the Object as stored, which may be null or any type that was assigned.
         */
        public Object getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(Object checkTime) {
            this.checkTime = checkTime;
        }

        public String getYbOrderId() {
            return ybOrderId;
        }

        public void setYbOrderId(String ybOrderId) {
            this.ybOrderId = ybOrderId;
        }

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public Object getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Object errorCode) {
            this.errorCode = errorCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getErrCause() {
            return errCause;
        }

        public void setErrCause(Object errCause) {
            this.errCause = errCause;
        }

        public String getAccNo() {
            return accNo;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public String getIdHolder() {
            return idHolder;
        }

        public void setIdHolder(String idHolder) {
            this.idHolder = idHolder;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }
}
