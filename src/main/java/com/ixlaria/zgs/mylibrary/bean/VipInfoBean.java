/*
 * Holds a list of VIP records in which each InfoBean pairs two int values with three gift
 * descriptions stored as text. InfoBean implements Parcelable, so a single record can be written
 * to a Parcel and rebuilt through its CREATOR. The outer VipInfoBean does not, so only individual
 * InfoBean records take that path.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * VIP信息
 */

public class VipInfoBean {


    /**
     * Null until setInfo is called; the list is stored as passed.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean implements Parcelable {


        /**
         * id : 1
         * userType : 1
         * upgradeGift : 1.5%-3.5%加息权或100-500京东E卡
         * interestGift : 1.5%-3.5%加息权(7天，生成一份电子券)
         * birthdayGift : 88京东E卡
         */

        private int id;
        private int userType;
        /**
         * The gift fields are free text, as in the sample. The ranges written inside them are
         * never parsed into numbers here.
         */
        private String upgradeGift;
        private String interestGift;
        private String birthdayGift;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getUpgradeGift() {
            return upgradeGift;
        }

        public void setUpgradeGift(String upgradeGift) {
            this.upgradeGift = upgradeGift;
        }

        public String getInterestGift() {
            return interestGift;
        }

        public void setInterestGift(String interestGift) {
            this.interestGift = interestGift;
        }

        public String getBirthdayGift() {
            return birthdayGift;
        }

        public void setBirthdayGift(String birthdayGift) {
            this.birthdayGift = birthdayGift;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes two ints and then three strings. The Parcel constructor must read them in exactly
         * that order and with those types, or every later value shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.userType);
            dest.writeString(this.upgradeGift);
            dest.writeString(this.interestGift);
            dest.writeString(this.birthdayGift);
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit default
         * constructor, so new InfoBean() would otherwise not compile.
         */
        public InfoBean() {
        }

        protected InfoBean(Parcel in) {
            this.id = in.readInt();
            this.userType = in.readInt();
            this.upgradeGift = in.readString();
            this.interestGift = in.readString();
            this.birthdayGift = in.readString();
        }

        /**
         * Must keep the name CREATOR so that Android can find it when rebuilding an InfoBean from
         * a Parcel.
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
