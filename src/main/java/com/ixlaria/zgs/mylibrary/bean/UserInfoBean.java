/*
 * Holds the parsed user answer in three parts: flags on the user, the risk test texts and the
 * account figures. Only the account figures are Parcelable, so they alone can travel in an Intent.
 * Their parcel constructor must read the seven fields in the order and types that writeToParcel
 * writes them.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of /User/getUserInfo. Money amounts are in cents.
 */
public class UserInfoBean {
    private UsersBean users;
    private UsersInfoBean usersInfo;
    private UserRiskInfoBean userRiskInfo;

    public UsersBean getUsers() {
        return users;
    }

    public UsersInfoBean getUsersInfo() {
        return usersInfo;
    }

    public UserRiskInfoBean getUserRiskInfo() {
        return userRiskInfo;
    }

    public static class UsersBean {
        /** null until the risk test is taken. */
        private String riskInfo;
        /** null until a deal password is set. */
        private String payPassword;
        /** "1" once the freshman product was bought. */
        private String buyFreshmanProductPaid;

        public String getRiskInfo() {
            return riskInfo;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getBuyFreshmanProductPaid() {
            return buyFreshmanProductPaid;
        }
    }

    public static class UserRiskInfoBean {
        private String riskInfoMsg;
        private String riskInfoTitle;

        public String getRiskInfoMsg() {
            return riskInfoMsg;
        }

        public String getRiskInfoTitle() {
            return riskInfoTitle;
        }
    }

    /**
     * Account figures; travels as the "bean" extra to MyAccountActivity. Parcelled in field order.
     */
    public static class UsersInfoBean implements Parcelable {
        /**
         * A totalMoney of 123456 is 1234.56 yuan; leftMoney and freezeMoney use the same cents.
         */
        private long totalMoney;
        /**
         * This is an int while the other amounts are long, so it holds at most 2147483647 cents
         * and is parcelled with writeInt/readInt.
         */
        private int totalProfit;
        private long leftMoney;
        private long freezeMoney;
        /** "0" = no bank card bound. */
        private String isBindBank;
        /** VIP level "0".."4". */
        private String level;
        private String userPhotos;

        public long getTotalMoney() {
            return totalMoney;
        }

        public int getTotalProfit() {
            return totalProfit;
        }

        public long getLeftMoney() {
            return leftMoney;
        }

        public long getFreezeMoney() {
            return freezeMoney;
        }

        public String getIsBindBank() {
            return isBindBank;
        }

        public String getLevel() {
            return level;
        }

        public String getUserPhotos() {
            return userPhotos;
        }

        public UsersInfoBean() {
        }

        /**
         * Mirrors writeToParcel: long, int, long, long, then the three strings. Reading
         * totalProfit as a long would consume the next bytes and misplace every field after it.
         */
        protected UsersInfoBean(Parcel in) {
            this.totalMoney = in.readLong();
            this.totalProfit = in.readInt();
            this.leftMoney = in.readLong();
            this.freezeMoney = in.readLong();
            this.isBindBank = in.readString();
            this.level = in.readString();
            this.userPhotos = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.totalMoney);
            // Must stay writeInt to match readInt in the parcel constructor.
            dest.writeInt(this.totalProfit);
            dest.writeLong(this.leftMoney);
            dest.writeLong(this.freezeMoney);
            dest.writeString(this.isBindBank);
            dest.writeString(this.level);
            dest.writeString(this.userPhotos);
        }

        /**
         * Android uses this CREATOR when the "bean" extra is read back; it must build this exact
         * type.
         */
        public static final Creator<UsersInfoBean> CREATOR = new Creator<UsersInfoBean>() {
            @Override
            public UsersInfoBean createFromParcel(Parcel source) {
                return new UsersInfoBean(source);
            }

            @Override
            public UsersInfoBean[] newArray(int size) {
                return new UsersInfoBean[size];
            }
        };
    }
}
