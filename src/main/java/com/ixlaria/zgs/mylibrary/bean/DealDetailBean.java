/*
 * Holds a list of InfoBean records. Each record carries twenty fields: eleven Strings, three ints
 * and six longs. Only InfoBean implements Parcelable, and the outer wrapper does not. Each record
 * is flattened by writeToParcel and rebuilt by CREATOR through the Parcel constructor, and the two
 * field sequences must match position by position and type by type.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DealDetailBean {

    /**
     * Null until setInfo is called. getInfo returns the same list reference, not a copy.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * A mutable record. Its eleven String fields start null, and its int and long fields start at
     * 0.
     */
    public static class InfoBean implements Parcelable {
        private String id;
        private String flowId;
        /**
         * An int, so values above 2,147,483,647 do not fit. A caller narrowing from a long wraps
         * around: (int) 3_000_000_000L gives -1,294,967,296. ChargeGetSmsBean.CzRecordBean stores
         * money as a long, so copying that value here needs this narrowing.
         */
        private int money;
        private String status;
        private String type;
        /**
         * The six time fields (insertTime, chargeTime, accountTime, atleastCashTime, invTime and
         * backTime) are longs and read 0 when unset.
         */
        private long insertTime;
        private String openMonth;
        /**
         * An int here, while CzRecordBean keeps usersId as a long.
         */
        private int usersId;
        private String operatedWay;
        private int usersCost;
        private String txRecordId;
        private String note;
        private long chargeTime;
        private long accountTime;
        private String cashBank;
        private long atleastCashTime;
        private long invTime;
        private long backTime;
        private String fromOrderId;
        private String operateStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        public String getOpenMonth() {
            return openMonth;
        }

        public void setOpenMonth(String openMonth) {
            this.openMonth = openMonth;
        }

        public int getUsersId() {
            return usersId;
        }

        public void setUsersId(int usersId) {
            this.usersId = usersId;
        }

        public String getOperatedWay() {
            return operatedWay;
        }

        public void setOperatedWay(String operatedWay) {
            this.operatedWay = operatedWay;
        }

        public int getUsersCost() {
            return usersCost;
        }

        public void setUsersCost(int usersCost) {
            this.usersCost = usersCost;
        }

        public String getTxRecordId() {
            return txRecordId;
        }

        public void setTxRecordId(String txRecordId) {
            this.txRecordId = txRecordId;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getChargeTime() {
            return chargeTime;
        }

        public void setChargeTime(long chargeTime) {
            this.chargeTime = chargeTime;
        }

        public long getAccountTime() {
            return accountTime;
        }

        public void setAccountTime(long accountTime) {
            this.accountTime = accountTime;
        }

        public String getCashBank() {
            return cashBank;
        }

        public void setCashBank(String cashBank) {
            this.cashBank = cashBank;
        }

        public long getAtleastCashTime() {
            return atleastCashTime;
        }

        public void setAtleastCashTime(long atleastCashTime) {
            this.atleastCashTime = atleastCashTime;
        }

        public long getInvTime() {
            return invTime;
        }

        public void setInvTime(long invTime) {
            this.invTime = invTime;
        }

        public long getBackTime() {
            return backTime;
        }

        public void setBackTime(long backTime) {
            this.backTime = backTime;
        }

        public String getFromOrderId() {
            return fromOrderId;
        }

        public void setFromOrderId(String fromOrderId) {
            this.fromOrderId = fromOrderId;
        }

        public String getOperateStatus() {
            return operateStatus;
        }

        public void setOperateStatus(String operateStatus) {
            this.operateStatus = operateStatus;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the record holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.flowId);
            dest.writeInt(this.money);
            dest.writeString(this.status);
            dest.writeString(this.type);
            dest.writeLong(this.insertTime);
            dest.writeString(this.openMonth);
            dest.writeInt(this.usersId);
            dest.writeString(this.operatedWay);
            dest.writeInt(this.usersCost);
            dest.writeString(this.txRecordId);
            dest.writeString(this.note);
            // Two longs, chargeTime and accountTime, are followed by the cashBank string and then
            // three more longs. The reader must repeat this exact mix of types.
            dest.writeLong(this.chargeTime);
            dest.writeLong(this.accountTime);
            dest.writeString(this.cashBank);
            dest.writeLong(this.atleastCashTime);
            dest.writeLong(this.invTime);
            dest.writeLong(this.backTime);
            dest.writeString(this.fromOrderId);
            dest.writeString(this.operateStatus);
        }

        /**
         * Keeps no-arg construction available alongside the Parcel constructor, with all fields
         * left at their defaults.
         */
        public InfoBean() {
        }

        /**
         * Called only through CREATOR. It reads the values back in the exact order and types
         * writeToParcel wrote them.
         */
        protected InfoBean(Parcel in) {
            this.id = in.readString();
            this.flowId = in.readString();
            this.money = in.readInt();
            this.status = in.readString();
            this.type = in.readString();
            this.insertTime = in.readLong();
            this.openMonth = in.readString();
            this.usersId = in.readInt();
            this.operatedWay = in.readString();
            this.usersCost = in.readInt();
            this.txRecordId = in.readString();
            this.note = in.readString();
            this.chargeTime = in.readLong();
            this.accountTime = in.readLong();
            this.cashBank = in.readString();
            this.atleastCashTime = in.readLong();
            this.invTime = in.readLong();
            this.backTime = in.readLong();
            this.fromOrderId = in.readString();
            this.operateStatus = in.readString();
        }

        /**
         * Must be public static final and named CREATOR for Android to rebuild records. newArray
         * returns an array of nulls of the given size.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }
}
