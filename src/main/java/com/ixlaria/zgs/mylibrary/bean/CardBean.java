/*
 * Parses a list of coupons and lets a single coupon move between screens as a Parcelable. The
 * parcel constructor reads the eight fields in exactly the order and types that writeToParcel
 * writes them. CREATOR is what rebuilds a coupon from a Parcel.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of coupons ("卡票"). type: "1" cash, "2" rate increase, "3" capital, "-1" experience money.
 */
public class CardBean {
    private List<CommonCouponsBean> commonCoupons;

    public List<CommonCouponsBean> getCommonCoupons() {
        return commonCoupons;
    }

    /**
     * One coupon; travels as the "bean" result extra from InvestmentCardActivity. Parcelled in
     * field order.
     */
    public static class CommonCouponsBean implements Parcelable {
        private String id;
        private String type;
        /** Amount in cents. */
        private long money;
        /** Percent, e.g. 1.5. */
        private double interestRate;
        private String note;
        /** "1" = never expires. */
        private String isAlways;
        /** Expiry, epoch millis. */
        private long overTime;
        /** "0" = usable. */
        private String status;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        /**
         * A money value of 1500 cents is 15.00 yuan when shown.
         */
        public long getMoney() {
            return money;
        }

        public double getInterestRate() {
            return interestRate;
        }

        public String getNote() {
            return note;
        }

        public String getIsAlways() {
            return isAlways;
        }

        public long getOverTime() {
            return overTime;
        }

        public String getStatus() {
            return status;
        }

        public CommonCouponsBean() {
        }

        /**
         * Read order and types must mirror writeToParcel: id, type, money as long, rate as double,
         * note, isAlways, overTime as long, status. Reading a double where a long was written
         * would shift every later field.
         */
        protected CommonCouponsBean(Parcel in) {
            this.id = in.readString();
            this.type = in.readString();
            this.money = in.readLong();
            this.interestRate = in.readDouble();
            this.note = in.readString();
            this.isAlways = in.readString();
            this.overTime = in.readLong();
            this.status = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because a coupon holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeLong(this.money);
            dest.writeDouble(this.interestRate);
            dest.writeString(this.note);
            dest.writeString(this.isAlways);
            dest.writeLong(this.overTime);
            dest.writeString(this.status);
        }

        /**
         * Android looks up this static CREATOR to rebuild coupons from a Parcel; newArray lets it
         * size arrays of them.
         */
        public static final Creator<CommonCouponsBean> CREATOR = new Creator<CommonCouponsBean>() {
            @Override
            public CommonCouponsBean createFromParcel(Parcel source) {
                return new CommonCouponsBean(source);
            }

            @Override
            public CommonCouponsBean[] newArray(int size) {
                return new CommonCouponsBean[size];
            }
        };
    }
}
