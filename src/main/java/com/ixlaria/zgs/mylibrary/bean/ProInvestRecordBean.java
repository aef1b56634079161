/*
 * Models investment records as a count plus a list of InvestorsBean entries. Each entry carries
 * two string ids, a numeric user id, a time, a copy count, a photo reference and a rate. Data
 * moves only through getters and setters: nothing is validated or derived, and neither class
 * implements Parcelable.
 */
package com.ixlaria.zgs.mylibrary.bean;

import java.util.List;

public class ProInvestRecordBean {

    /**
     * Stored apart from the list, and nothing here keeps it equal to getInvestors().size(), so the
     * two values can differ.
     */
    private int count;

    /**
     * The field name is capitalised as it stands, while its accessors are still named getInvestors
     * and setInvestors.
     */
    private List<InvestorsBean> Investors;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<InvestorsBean> getInvestors() {
        return Investors;
    }

    public void setInvestors(List<InvestorsBean> Investors) {
        this.Investors = Investors;
    }

    public static class InvestorsBean {
        private String id;
        /**
         * usersId is a long while id and productId are Strings, so only the user id here can be
         * used as a number.
         */
        private long usersId;
        private String productId;
        private long insertTime;
        /**
         * A long rather than an int, matching insertTime. Both stay 0 until set, so a 0 can be a
         * real value or a field that was never filled.
         */
        private long copies;
        private String userPhoto;
        private String usernameHide;
        private double vipRate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getUsersId() {
            return usersId;
        }

        public void setUsersId(long usersId) {
            this.usersId = usersId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        public long getCopies() {
            return copies;
        }

        public void setCopies(long copies) {
            this.copies = copies;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getUsernameHide() {
            return usernameHide;
        }

        public void setUsernameHide(String usernameHide) {
            this.usernameHide = usernameHide;
        }

        public double getVipRate() {
            return vipRate;
        }

        public void setVipRate(double vipRate) {
            this.vipRate = vipRate;
        }
    }
}
