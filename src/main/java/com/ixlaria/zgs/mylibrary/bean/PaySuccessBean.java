/*
 * Carries the result of a payment as seven values, one int level and six strings, and can be
 * written into and rebuilt from an Android Parcel. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order, and CREATOR is what Android calls to
 * rebuild an instance.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaySuccessBean implements Parcelable {


    private String id;
    /**
     * The only int field. The other level value, upLevel, is a String, and nothing here relates
     * the two.
     */
    private int toLevel;
    private String upLevel;
    private String code;
    private String type;
    private String msg;
    private String levelProgress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getToLevel() {
        return toLevel;
    }

    public void setToLevel(int toLevel) {
        this.toLevel = toLevel;
    }

    public String getUpLevel() {
        return upLevel;
    }

    public void setUpLevel(String upLevel) {
        this.upLevel = upLevel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLevelProgress() {
        return levelProgress;
    }

    public void setLevelProgress(String levelProgress) {
        this.levelProgress = levelProgress;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.toLevel);
        dest.writeString(this.upLevel);
        dest.writeString(this.code);
        dest.writeString(this.type);
        dest.writeString(this.msg);
        dest.writeString(this.levelProgress);
    }

    public PaySuccessBean() {
    }

    protected PaySuccessBean(Parcel in) {
        this.id = in.readString();
        this.toLevel = in.readInt();
        this.upLevel = in.readString();
        this.code = in.readString();
        this.type = in.readString();
        this.msg = in.readString();
        this.levelProgress = in.readString();
    }

    /**
     * Android finds this field by its name when unparcelling; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<PaySuccessBean> CREATOR = new Creator<PaySuccessBean>() {
        @Override
        public PaySuccessBean createFromParcel(Parcel source) {
            return new PaySuccessBean(source);
        }

        @Override
        public PaySuccessBean[] newArray(int size) {
            return new PaySuccessBean[size];
        }
    };

}
