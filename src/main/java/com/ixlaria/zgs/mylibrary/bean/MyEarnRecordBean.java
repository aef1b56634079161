/*
 * Holds a list of investment records along with a count and an lcqx string. Each record,
 * InvestorsBean, can be flattened into an Android Parcel and rebuilt from it, which is how Android
 * carries objects across Intents and Bundles. A record nests two more Parcelable objects,
 * FixedProductOpenBean and RepeatInvApplyBean, and writes them inside its own parcel through
 * writeParcelable, so a record and its nested objects round-trip as one unit. Every Parcelable
 * here pairs writeToParcel with a protected constructor that reads the same fields in the same
 * order, plus a static CREATOR that Android calls to rebuild instances.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only the nested records are Parcelable. This container has no writeToParcel, so it cannot be
 * written to a Parcel as it stands; it only exposes plain getters and setters.
 */
public class MyEarnRecordBean {

    /**
     * Stored as a String here. FixedProductOpenBean keeps its own lcqx as an int; the two are
     * separate fields and nothing in this file converts between them.
     */
    private String lcqx;
    /**
     * Held independently of the list: setInvestors does not update it, and setCount does not check
     * it against the list size, so the two can disagree.
     */
    private int count;
    /**
     * The field name starts with an upper-case letter, but its accessors use the usual
     * getInvestors/setInvestors form. The setter stores the given list reference and the getter
     * returns that same reference, so changes made through it are seen by every holder of the
     * list.
     */
    private List<InvestorsBean> Investors;

    public String getLcqx() {
        return lcqx;
    }

    public void setLcqx(String lcqx) {
        this.lcqx = lcqx;
    }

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

    /**
     * One investment record. Its parcel layout is fixed by writeToParcel and the Parcel
     * constructor below: lcqx and the scalar fields come first, then the nested
     * FixedProductOpenBean, then userPhoto, usernameHide and vipRate, and the nested
     * RepeatInvApplyBean comes last.
     */
    public static class InvestorsBean  implements Parcelable {

        /**
         * Money and time values are split between long and double fields. Each field's parcel
         * calls must match its Java type, writeLong/readLong for long and writeDouble/readDouble
         * for double. If one field's type changes, both sides must change with it, or the bytes
         * are read back as the wrong kind of value.
         */
        private long couponCapital;
        private long couponCapitalProfit;
        private long clearTime;
        private double annualEarnings;
        private String id;
        private long usersId;
        private String productId;
        private long insertTime;
        private long copies;
        private double expectEarnings;
        private String investorStatus;
        private double inMoney;
        private double coupon;
        private double couponAnnualRate;
        private long clearMoney;
        private long finishTime;
        private long payTime;
        /**
         * Written with writeParcelable, so it may be null. In that case the parcel holds a null
         * marker and readParcelable returns null, and callers of getFixedProductOpen must allow
         * for that.
         */
        private FixedProductOpenBean fixedProductOpen;
        private String userPhoto;
        private String usernameHide;
        private double vipRate;
        /**
         * Also nested and possibly null in the parcel. It is the last value written and read, so a
         * field added at the end of the layout must go after it on both the writing and the
         * reading side.
         */
        private RepeatInvApplyBean repeatInvApply;

        public String getLcqx() {
            return lcqx;
        }

        public void setLcqx(String lcqx) {
            this.lcqx = lcqx;
        }

        /**
         * Declared after its accessors but written first in the parcel. For parcelling, only the
         * order of the write and read calls matters, not where the fields are declared.
         */
        private String lcqx;

        public long getCouponCapital() {
            return couponCapital;
        }

        public void setCouponCapital(long couponCapital) {
            this.couponCapital = couponCapital;
        }

        public long getCouponCapitalProfit() {
            return couponCapitalProfit;
        }

        public void setCouponCapitalProfit(long couponCapitalProfit) {
            this.couponCapitalProfit = couponCapitalProfit;
        }

        public long getClearTime() {
            return clearTime;
        }

        public void setClearTime(long clearTime) {
            this.clearTime = clearTime;
        }

        public double getVipRate() {
            return vipRate;
        }

        public void setVipRate(double vipRate) {
            this.vipRate = vipRate;
        }

        public double getAnnualEarnings() {
            return annualEarnings;
        }

        public void setAnnualEarnings(double annualEarnings) {
            this.annualEarnings = annualEarnings;
        }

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

        public double getExpectEarnings() {
            return expectEarnings;
        }

        public void setExpectEarnings(double expectEarnings) {
            this.expectEarnings = expectEarnings;
        }

        public String getInvestorStatus() {
            return investorStatus;
        }

        public void setInvestorStatus(String investorStatus) {
            this.investorStatus = investorStatus;
        }

        public double getInMoney() {
            return inMoney;
        }

        public void setInMoney(double inMoney) {
            this.inMoney = inMoney;
        }

        public double getCoupon() {
            return coupon;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
        }

        public double getCouponAnnualRate() {
            return couponAnnualRate;
        }

        public void setCouponAnnualRate(double couponAnnualRate) {
            this.couponAnnualRate = couponAnnualRate;
        }

        public long getClearMoney() {
            return clearMoney;
        }

        public void setClearMoney(long clearMoney) {
            this.clearMoney = clearMoney;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public FixedProductOpenBean getFixedProductOpen() {
            return fixedProductOpen;
        }

        public void setFixedProductOpen(FixedProductOpenBean fixedProductOpen) {
            this.fixedProductOpen = fixedProductOpen;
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

        public RepeatInvApplyBean getRepeatInvApply() {
            return repeatInvApply;
        }

        public void setRepeatInvApply(RepeatInvApplyBean repeatInvApply) {
            this.repeatInvApply = repeatInvApply;
        }

        /**
         * Product details nested inside an investment record. All 22 fields are written and read
         * in one fixed sequence. String fields may be null, because writeString and readString
         * carry null through unchanged.
         */
        public static class FixedProductOpenBean implements Parcelable {

            private String id;
            private String title;
            private double actualEarnings;
            private int userCount;
            private long atleastMoney;
            /**
             * An int here, unlike the String lcqx of InvestorsBean, so it goes through
             * writeInt/readInt.
             */
            private int lcqx;
            private String financingAmount;
            /**
             * allCopies, hasCopies and leftCopies are three independent values. Nothing here keeps
             * leftCopies equal to allCopies minus hasCopies; each one is stored and parcelled
             * exactly as set.
             */
            private long allCopies;
            private long hasCopies;
            private long leftCopies;
            private String calcInterestWay;
            private String payInterestWay;
            private long endTime;
            private String cgcpType;
            private String feature;
            private double baseEarnings;
            private String productStatus;
            private String isRecommend;
            private String description;
            private String productImageUrl;
            private String contractName;
            /**
             * Held as a single String rather than a collection, and parcelled with writeString
             * like the other text fields.
             */
            private String detailInfoList;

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

            public double getActualEarnings() {
                return actualEarnings;
            }

            public void setActualEarnings(double actualEarnings) {
                this.actualEarnings = actualEarnings;
            }

            public int getUserCount() {
                return userCount;
            }

            public void setUserCount(int userCount) {
                this.userCount = userCount;
            }

            public long getAtleastMoney() {
                return atleastMoney;
            }

            public void setAtleastMoney(long atleastMoney) {
                this.atleastMoney = atleastMoney;
            }

            public int getLcqx() {
                return lcqx;
            }

            public void setLcqx(int lcqx) {
                this.lcqx = lcqx;
            }

            public String getFinancingAmount() {
                return financingAmount;
            }

            public void setFinancingAmount(String financingAmount) {
                this.financingAmount = financingAmount;
            }

            public long getAllCopies() {
                return allCopies;
            }

            public void setAllCopies(long allCopies) {
                this.allCopies = allCopies;
            }

            public long getHasCopies() {
                return hasCopies;
            }

            public void setHasCopies(long hasCopies) {
                this.hasCopies = hasCopies;
            }

            public long getLeftCopies() {
                return leftCopies;
            }

            public void setLeftCopies(long leftCopies) {
                this.leftCopies = leftCopies;
            }

            public String getCalcInterestWay() {
                return calcInterestWay;
            }

            public void setCalcInterestWay(String calcInterestWay) {
                this.calcInterestWay = calcInterestWay;
            }

            public String getPayInterestWay() {
                return payInterestWay;
            }

            public void setPayInterestWay(String payInterestWay) {
                this.payInterestWay = payInterestWay;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public String getCgcpType() {
                return cgcpType;
            }

            public void setCgcpType(String cgcpType) {
                this.cgcpType = cgcpType;
            }

            public String getFeature() {
                return feature;
            }

            public void setFeature(String feature) {
                this.feature = feature;
            }

            public double getBaseEarnings() {
                return baseEarnings;
            }

            public void setBaseEarnings(double baseEarnings) {
                this.baseEarnings = baseEarnings;
            }

            public String getProductStatus() {
                return productStatus;
            }

            public void setProductStatus(String productStatus) {
                this.productStatus = productStatus;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getProductImageUrl() {
                return productImageUrl;
            }

            public void setProductImageUrl(String productImageUrl) {
                this.productImageUrl = productImageUrl;
            }

            public String getContractName() {
                return contractName;
            }

            public void setContractName(String contractName) {
                this.contractName = contractName;
            }

            public String getDetailInfoList() {
                return detailInfoList;
            }

            public void setDetailInfoList(String detailInfoList) {
                this.detailInfoList = detailInfoList;
            }

            /**
             * Returns 0 because no field holds a file descriptor, which is the only special
             * content that describeContents reports.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.title);
                dest.writeDouble(this.actualEarnings);
                dest.writeInt(this.userCount);
                dest.writeLong(this.atleastMoney);
                dest.writeInt(this.lcqx);
                dest.writeString(this.financingAmount);
                dest.writeLong(this.allCopies);
                dest.writeLong(this.hasCopies);
                dest.writeLong(this.leftCopies);
                dest.writeString(this.calcInterestWay);
                dest.writeString(this.payInterestWay);
                dest.writeLong(this.endTime);
                dest.writeString(this.cgcpType);
                dest.writeString(this.feature);
                dest.writeDouble(this.baseEarnings);
                dest.writeString(this.productStatus);
                dest.writeString(this.isRecommend);
                dest.writeString(this.description);
                dest.writeString(this.productImageUrl);
                dest.writeString(this.contractName);
                dest.writeString(this.detailInfoList);
            }

            /**
             * No-argument constructor for building an instance field by field through the setters;
             * every field starts at null or zero.
             */
            public FixedProductOpenBean() {
            }

            /**
             * Rebuilds an instance by reading back exactly the sequence writeToParcel produced:
             * string, string, double, int, long, int, string, three longs, two strings, long, two
             * strings, double, then six strings.
             */
            protected FixedProductOpenBean(Parcel in) {
                this.id = in.readString();
                this.title = in.readString();
                this.actualEarnings = in.readDouble();
                this.userCount = in.readInt();
                this.atleastMoney = in.readLong();
                this.lcqx = in.readInt();
                this.financingAmount = in.readString();
                this.allCopies = in.readLong();
                this.hasCopies = in.readLong();
                this.leftCopies = in.readLong();
                this.calcInterestWay = in.readString();
                this.payInterestWay = in.readString();
                this.endTime = in.readLong();
                this.cgcpType = in.readString();
                this.feature = in.readString();
                this.baseEarnings = in.readDouble();
                this.productStatus = in.readString();
                this.isRecommend = in.readString();
                this.description = in.readString();
                this.productImageUrl = in.readString();
                this.contractName = in.readString();
                this.detailInfoList = in.readString();
            }

            /**
             * Android finds this public static field by its name CREATOR when unparcelling.
             * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
             * array of nulls of the requested size.
             */
            public static final Creator<FixedProductOpenBean> CREATOR = new Creator<FixedProductOpenBean>() {
                @Override
                public FixedProductOpenBean createFromParcel(Parcel source) {
                    return new FixedProductOpenBean(source);
                }

                @Override
                public FixedProductOpenBean[] newArray(int size) {
                    return new FixedProductOpenBean[size];
                }
            };
        }

        /**
         * The second nested object of a record. It has ten fields, parcelled as long, string,
         * string, long, double, string, double, string, long, string.
         */
        public static class RepeatInvApplyBean implements Parcelable {

            private long id;
            private String proId;
            private String proName;
            private long userId;
            private double inMoney;
            private String status;
            private double addRate;
            private String invId;
            private long insertTime;
            private String type;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.proId);
                dest.writeString(this.proName);
                dest.writeLong(this.userId);
                dest.writeDouble(this.inMoney);
                dest.writeString(this.status);
                dest.writeDouble(this.addRate);
                dest.writeString(this.invId);
                dest.writeLong(this.insertTime);
                dest.writeString(this.type);
            }

            public RepeatInvApplyBean() {
            }

            /**
             * Reads the values back in the order writeToParcel wrote them. A string that was
             * written as null comes back as null.
             */
            protected RepeatInvApplyBean(Parcel in) {
                this.id = in.readLong();
                this.proId = in.readString();
                this.proName = in.readString();
                this.userId = in.readLong();
                this.inMoney = in.readDouble();
                this.status = in.readString();
                this.addRate = in.readDouble();
                this.invId = in.readString();
                this.insertTime = in.readLong();
                this.type = in.readString();
            }

            /**
             * Android uses this to rebuild a RepeatInvApplyBean when InvestorsBean calls
             * readParcelable. newArray only sizes an empty array.
             */
            public static final Creator<RepeatInvApplyBean> CREATOR = new Creator<RepeatInvApplyBean>() {
                @Override
                public RepeatInvApplyBean createFromParcel(Parcel source) {
                    return new RepeatInvApplyBean(source);
                }

                @Override
                public RepeatInvApplyBean[] newArray(int size) {
                    return new RepeatInvApplyBean[size];
                }
            };

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getProId() {
                return proId;
            }

            public void setProId(String proId) {
                this.proId = proId;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public double getInMoney() {
                return inMoney;
            }

            public void setInMoney(double inMoney) {
                this.inMoney = inMoney;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public double getAddRate() {
                return addRate;
            }

            public void setAddRate(double addRate) {
                this.addRate = addRate;
            }

            public String getInvId() {
                return invId;
            }

            public void setInvId(String invId) {
                this.invId = invId;
            }

            public long getInsertTime() {
                return insertTime;
            }

            public void setInsertTime(long insertTime) {
                this.insertTime = insertTime;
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
        }

        /**
         * Returns 0 even though the record nests two Parcelables, because neither of those reports
         * file descriptors either.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lcqx);
            dest.writeLong(this.couponCapital);
            dest.writeLong(this.couponCapitalProfit);
            dest.writeLong(this.clearTime);
            dest.writeDouble(this.annualEarnings);
            dest.writeString(this.id);
            dest.writeLong(this.usersId);
            dest.writeString(this.productId);
            dest.writeLong(this.insertTime);
            dest.writeLong(this.copies);
            dest.writeDouble(this.expectEarnings);
            dest.writeString(this.investorStatus);
            dest.writeDouble(this.inMoney);
            dest.writeDouble(this.coupon);
            dest.writeDouble(this.couponAnnualRate);
            dest.writeLong(this.clearMoney);
            dest.writeLong(this.finishTime);
            dest.writeLong(this.payTime);
            dest.writeParcelable(this.fixedProductOpen, flags);
            dest.writeString(this.userPhoto);
            dest.writeString(this.usernameHide);
            dest.writeDouble(this.vipRate);
            dest.writeParcelable(this.repeatInvApply, flags);
        }

        public InvestorsBean() {
        }

        /**
         * Reads in the same order as writeToParcel. Each nested object is read with readParcelable
         * using the class loader of its own class, which resolves the class name stored in the
         * parcel; a null written there comes back as null.
         */
        protected InvestorsBean(Parcel in) {
            this.lcqx = in.readString();
            this.couponCapital = in.readLong();
            this.couponCapitalProfit = in.readLong();
            this.clearTime = in.readLong();
            this.annualEarnings = in.readDouble();
            this.id = in.readString();
            this.usersId = in.readLong();
            this.productId = in.readString();
            this.insertTime = in.readLong();
            this.copies = in.readLong();
            this.expectEarnings = in.readDouble();
            this.investorStatus = in.readString();
            this.inMoney = in.readDouble();
            this.coupon = in.readDouble();
            this.couponAnnualRate = in.readDouble();
            this.clearMoney = in.readLong();
            this.finishTime = in.readLong();
            this.payTime = in.readLong();
            this.fixedProductOpen = in.readParcelable(FixedProductOpenBean.class.getClassLoader());
            this.userPhoto = in.readString();
            this.usernameHide = in.readString();
            this.vipRate = in.readDouble();
            this.repeatInvApply = in.readParcelable(RepeatInvApplyBean.class.getClassLoader());
        }

        /**
         * Android calls createFromParcel here to rebuild a record, for example for each item of a
         * parcelled list of InvestorsBean.
         */
        public static final Creator<InvestorsBean> CREATOR = new Creator<InvestorsBean>() {
            @Override
            public InvestorsBean createFromParcel(Parcel source) {
                return new InvestorsBean(source);
            }

            @Override
            public InvestorsBean[] newArray(int size) {
                return new InvestorsBean[size];
            }
        };
    }
}
