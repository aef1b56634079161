/*
 * A parcelable holder of three strings: riskInfoMsg, riskInfoTitle and type. writeToParcel emits
 * them in that order, and the Parcel constructor reads them back in the same order.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppraisalBean implements Parcelable {
    private String riskInfoMsg;
    private String riskInfoTitle;
    private String type;

    public String getRiskInfoMsg() {
        return riskInfoMsg;
    }

    public void setRiskInfoMsg(String riskInfoMsg) {
        this.riskInfoMsg = riskInfoMsg;
    }

    public String getRiskInfoTitle() {
        return riskInfoTitle;
    }

    public void setRiskInfoTitle(String riskInfoTitle) {
        this.riskInfoTitle = riskInfoTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.riskInfoMsg);
        dest.writeString(this.riskInfoTitle);
        dest.writeString(this.type);
    }

    public AppraisalBean() {
    }

    protected AppraisalBean(Parcel in) {
        this.riskInfoMsg = in.readString();
        this.riskInfoTitle = in.readString();
        this.type = in.readString();
    }

    /**
     * Must stay public static final and be named CREATOR for Android to rebuild instances.
     * newArray yields an array of nulls.
     */
    public static final Parcelable.Creator<AppraisalBean> CREATOR = new Parcelable.Creator<AppraisalBean>() {
        @Override
        public AppraisalBean createFromParcel(Parcel source) {
            return new AppraisalBean(source);
        }

        @Override
        public AppraisalBean[] newArray(int size) {
            return new AppraisalBean[size];
        }
    };
}
