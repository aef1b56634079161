/*
 * Holds a list of notice items, and defines a nested record of notice fields that Android can pass
 * between components. The outer list holds CommonIndexBean.FinancialAdvisorysBean elements, not
 * the nested PopNoticesBean, so the two types are independent of each other. A PopNoticesBean is
 * flattened into a Parcel by writeToParcel and rebuilt by CREATOR through the Parcel constructor.
 * The write and read sequences must stay in step.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActivityToastBean {
    /**
     * Null until setPopNotices is called. The getter returns this same list reference, so a caller
     * that changes the list changes this object's state.
     */
    private List<CommonIndexBean.FinancialAdvisorysBean> popNotices;

    public List<CommonIndexBean.FinancialAdvisorysBean> getPopNotices() {
        return popNotices;
    }

    public void setPopNotices(List<CommonIndexBean.FinancialAdvisorysBean> popNotices) {
        this.popNotices = popNotices;
    }

    /**
     * Mutable record. Its String fields start as null and its two primitive fields, insertTime and
     * orderNum, start as 0, so an unset value reads as 0 rather than as absent.
     */
    public static class PopNoticesBean implements Parcelable {
        private String id;
        private String title;
        private String titleUrl;
        private String type;
        private long insertTime;
        private String content;
        private String isPush;
        private String pushTitle;
        private String hdUrl;
        private String isPop;
        private String alwaysPop;
        private int orderNum;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsPush() {
            return isPush;
        }

        public void setIsPush(String isPush) {
            this.isPush = isPush;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }

        public String getIsPop() {
            return isPop;
        }

        public void setIsPop(String isPop) {
            this.isPop = isPop;
        }

        public String getAlwaysPop() {
            return alwaysPop;
        }

        public void setAlwaysPop(String alwaysPop) {
            this.alwaysPop = alwaysPop;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the record holds no file descriptors that the Parcel would need to
            // flag.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.titleUrl);
            dest.writeString(this.type);
            // insertTime is the fifth value and is written as a long, so the reader must call
            // readLong at exactly the fifth step. orderNum is the twelfth and is written as an
            // int.
            dest.writeLong(this.insertTime);
            dest.writeString(this.content);
            dest.writeString(this.isPush);
            dest.writeString(this.pushTitle);
            dest.writeString(this.hdUrl);
            dest.writeString(this.isPop);
            dest.writeString(this.alwaysPop);
            dest.writeInt(this.orderNum);
        }

        /**
         * Declaring the Parcel constructor removes the implicit default constructor. This explicit
         * no-arg one keeps plain construction possible, with every field left at its default.
         */
        public PopNoticesBean() {
        }

        /**
         * Only CREATOR calls this constructor. It consumes the Parcel in the same order
         * writeToParcel produced it: ten readString calls, one readLong at the fifth position and
         * one readInt at the end.
         */
        protected PopNoticesBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.titleUrl = in.readString();
            this.type = in.readString();
            this.insertTime = in.readLong();
            this.content = in.readString();
            this.isPush = in.readString();
            this.pushTitle = in.readString();
            this.hdUrl = in.readString();
            this.isPop = in.readString();
            this.alwaysPop = in.readString();
            this.orderNum = in.readInt();
        }

        /**
         * Android finds this factory only by the exact public static final name CREATOR.
         * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
         * requested size whose slots are all null.
         */
        public static final Creator<PopNoticesBean> CREATOR = new Creator<PopNoticesBean>() {
            @Override
            public PopNoticesBean createFromParcel(Parcel source) {
                return new PopNoticesBean(source);
            }

            @Override
            public PopNoticesBean[] newArray(int size) {
                return new PopNoticesBean[size];
            }
        };
    }
}
