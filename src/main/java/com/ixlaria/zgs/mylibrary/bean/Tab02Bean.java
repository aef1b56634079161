/*
 * Groups a top image record with two lists of product records, all reached through plain getters
 * and setters with no validation. ProductBean, the element type of both lists, implements
 * Android's Parcelable, so a single product can be written into a Parcel and rebuilt through its
 * CREATOR. Tab02Bean itself, TopImgBean and FreshProsBean do not implement Parcelable, so only
 * ProductBean takes that path. FreshProsBean keeps a similar set of product fields, but with some
 * counts typed as int and several values typed as Object.
 */
package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Tab02Bean {
    /**
     * A single nested record rather than a list. It stays null until set, so callers should check
     * it before reading its URLs.
     */
    private TopImgBean topImg;
    /**
     * Null until set. The setter keeps the given reference, so an empty list stays an empty list
     * rather than becoming null.
     */
    private List<ProductBean> product;
    /**
     * Uses the same ProductBean element type as product, so each of its items can be parcelled the
     * same way.
     */
    private List<ProductBean> freshPros;

    public TopImgBean getTopImg() {
        return topImg;
    }

    public void setTopImg(TopImgBean topImg) {
        this.topImg = topImg;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public List<ProductBean> getFreshPros() {
        return freshPros;
    }

    public void setFreshPros(List<ProductBean> freshPros) {
        this.freshPros = freshPros;
    }

    /**
     * Holds three strings for the top image, an id and two URLs, with no logic. It is not
     * Parcelable, so it cannot travel along when a ProductBean is written to a Parcel.
     */
    public static class TopImgBean {

        private String id;
        private String titleUrl;
        private String hdUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }
    }

    /**
     * One product record. Beyond getters and setters, its only logic is the Parcelable pair:
     * writeToParcel writes all 32 fields in a fixed sequence, and the Parcel constructor reads
     * them back in that same sequence with matching types. Any field added here needs a write and
     * a read at the same position in both methods, or its value is lost when the object crosses a
     * Parcel.
     */
    public static class ProductBean implements Parcelable {

        /**
         * actualEarnings : 13.000%
         * calcInterestWay : T + 0
         * cgcpType : 月虹计划（原始股）
         * detailInfoList : null
         * id : 29304PI494329c5023a
         * productStatus : 0
         * title : 月虹计划
         * zjbz : 30.000%
         */

        private String actualEarnings;//预期收益率
        /**
         * Plain text such as the sample's T + 0, not a number, so it can be shown but not used in
         * arithmetic.
         */
        private String calcInterestWay;//起息时间
        private String cgcpType;//产品标签
        /**
         * Typed as a String although the sample shows null. It is written and read as a string in
         * the parcel methods, and Parcel's string calls carry null through the round trip.
         */
        private String detailInfoList;//详情列表
        private String id;//产品ID
        /**
         * The status is a String code, as in the sample's 0, so compare it with equals rather than
         * ==.
         */
        private String productStatus;//产品状态
        private String title;//产品标题
        /**
         * Percentage text that includes its own percent sign, as in the sample's 30.000%. Strip
         * the sign before parsing it to a number.
         */
        private String zjbz;//中间保证
        /**
         * Not part of the sample record above, yet it is the first value written and the first
         * read in the parcel methods.
         */
        private String descriptionUrl;//描述URL
        /**
         * An int counter that defaults to 0, so 0 can mean either a real zero or a field that was
         * never set.
         */
        private int userCount;//人数
        private int atleastMoney;//最低起投
        /**
         * A whole-number term held as an int. FreshProsBean's sample shows 360 for the same key.
         */
        private int lcqx;//理财期限
        /**
         * financingAmount, allCopies and leftCopies are Strings while hasCopies is an int. Any
         * arithmetic across them needs parsing first, for example Integer.parseInt("500") -
         * hasCopies, which gives 500 when hasCopies is 0.
         */
        private String financingAmount;//总额
        private String allCopies;//总份数
        private int hasCopies;//已售
        private String leftCopies;//剩余份数
        private String payInterestWay;//付息方式
        /**
         * A long so that 13-digit values like the 1519142400000 in FreshProsBean's sample fit; an
         * int tops out at 2147483647.
         */
        private long endTime;//结束时间
        private String feature;//特点描述
        /**
         * The three earnings values are doubles, unlike the String percentage in actualEarnings,
         * so they can be compared or added directly.
         */
        private double baseEarnings;//基本收益
        private double jiangLiEarnings;//奖励收益
        private double annualEarnings;//年化收益
        /**
         * This flag and the other is-flags below are Strings. FreshProsBean's sample gives 1 here
         * and 0 for the others, so checks must compare text, as in "1".equals(isRecommend), which
         * also avoids a NullPointerException when the flag is null.
         */
        private String isRecommend;//推荐状态
        private String description;//描述
        private String productImageUrl;//图片URL
        private String contractName;
        private String isRepeatInv;//再次投标
        private String isUseTicket;//是否使用电子券
        private String isFreshPro;//是否是新手标
        /**
         * The level bounds are text such as lv1 and lv8 in FreshProsBean's sample. Comparing two
         * levels means taking the digits out first, because String order is not numeric order.
         */
        private String maxVipLevel;//最大LV值
        private String minVipLevel;//最小LV值
        /**
         * Stored as a plain int, and nothing in this class checks a purchase against it.
         */
        private int maxBuyNum;//最大购买份数

        public String getDescriptionUrl() {
            return descriptionUrl;
        }

        public void setDescriptionUrl(String descriptionUrl) {
            this.descriptionUrl = descriptionUrl;
        }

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

        public String getActualEarnings() {
            return actualEarnings;
        }

        public void setActualEarnings(String actualEarnings) {
            this.actualEarnings = actualEarnings;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getAtleastMoney() {
            return atleastMoney;
        }

        public void setAtleastMoney(int atleastMoney) {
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

        public String getAllCopies() {
            return allCopies;
        }

        public void setAllCopies(String allCopies) {
            this.allCopies = allCopies;
        }

        public String getLeftCopies() {
            return leftCopies;
        }

        public void setLeftCopies(String leftCopies) {
            this.leftCopies = leftCopies;
        }

        public int getHasCopies() {
            return hasCopies;
        }

        public void setHasCopies(int hasCopies) {
            this.hasCopies = hasCopies;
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

        public double getJiangLiEarnings() {
            return jiangLiEarnings;
        }

        public void setJiangLiEarnings(double jiangLiEarnings) {
            this.jiangLiEarnings = jiangLiEarnings;
        }

        public double getAnnualEarnings() {
            return annualEarnings;
        }

        public void setAnnualEarnings(double annualEarnings) {
            this.annualEarnings = annualEarnings;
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

        public String getIsRepeatInv() {
            return isRepeatInv;
        }

        public void setIsRepeatInv(String isRepeatInv) {
            this.isRepeatInv = isRepeatInv;
        }

        public String getIsUseTicket() {
            return isUseTicket;
        }

        public void setIsUseTicket(String isUseTicket) {
            this.isUseTicket = isUseTicket;
        }

        public String getIsFreshPro() {
            return isFreshPro;
        }

        public void setIsFreshPro(String isFreshPro) {
            this.isFreshPro = isFreshPro;
        }

        public String getMaxVipLevel() {
            return maxVipLevel;
        }

        public void setMaxVipLevel(String maxVipLevel) {
            this.maxVipLevel = maxVipLevel;
        }

        public String getMinVipLevel() {
            return minVipLevel;
        }

        public void setMinVipLevel(String minVipLevel) {
            this.minVipLevel = minVipLevel;
        }
        public int getMaxBuyNum() {
            return maxBuyNum;
        }

        public void setMaxBuyNum(int maxBuyNum) {
            this.maxBuyNum = maxBuyNum;
        }
        public String getZjbz() {
            return zjbz;
        }

        public void setZjbz(String zjbz) {
            this.zjbz = zjbz;
        }

        public String getDetailInfoList() {
            return detailInfoList;
        }

        public void setDetailInfoList(String detailInfoList) {
            this.detailInfoList = detailInfoList;
        }

        /**
         * This explicit no-argument constructor is required because declaring the Parcel
         * constructor removes Java's implicit default one. Without it, new ProductBean() would not
         * compile. All fields start at null, 0 or 0.0.
         */
        public ProductBean() {
        }

        /**
         * Returns 0 because no field holds a file descriptor, which is the only special content
         * this bit mask reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel stores values by position with no names, so the constructor below must read the
         * same types in the same order. The flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The first value written, so it must stay the first value read in
            // ProductBean(Parcel).
            dest.writeString(this.descriptionUrl);
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.actualEarnings);
            // Here the sequence switches from strings to ints. If this order changed only here,
            // readInt would consume part of a string and every later field would shift.
            dest.writeInt(this.userCount);
            dest.writeInt(this.atleastMoney);
            dest.writeInt(this.lcqx);
            dest.writeString(this.financingAmount);
            dest.writeString(this.allCopies);
            dest.writeInt(this.hasCopies);
            dest.writeString(this.leftCopies);
            dest.writeString(this.calcInterestWay);
            dest.writeString(this.payInterestWay);
            // The only long in the record; it is read back with readLong at the same position.
            dest.writeLong(this.endTime);
            dest.writeString(this.cgcpType);
            dest.writeString(this.feature);
            // Three doubles in a row, matched by three readDouble calls in the same order.
            dest.writeDouble(this.baseEarnings);
            dest.writeDouble(this.jiangLiEarnings);
            dest.writeDouble(this.annualEarnings);
            dest.writeString(this.productStatus);
            dest.writeString(this.isRecommend);
            dest.writeString(this.description);
            dest.writeString(this.productImageUrl);
            dest.writeString(this.contractName);
            dest.writeString(this.isRepeatInv);
            dest.writeString(this.isUseTicket);
            dest.writeString(this.isFreshPro);
            dest.writeString(this.maxVipLevel);
            dest.writeString(this.minVipLevel);
            // maxBuyNum is the last int and sits between strings. Its position must match the
            // readInt in the constructor.
            dest.writeInt(this.maxBuyNum);
            dest.writeString(this.zjbz);
            // The last value written, so anything else written to the same Parcel afterwards
            // follows directly after this object's data.
            dest.writeString(this.detailInfoList);
        }

        /**
         * Rebuilds a product by reading the Parcel in the order writeToParcel used: 5 ints, 1
         * long, 3 doubles and 23 strings. Because it is protected, code outside the package and
         * outside subclasses obtains instances through CREATOR.
         */
        protected ProductBean(Parcel in) {
            this.descriptionUrl = in.readString();
            this.id = in.readString();
            this.title = in.readString();
            this.actualEarnings = in.readString();
            this.userCount = in.readInt();
            this.atleastMoney = in.readInt();
            this.lcqx = in.readInt();
            this.financingAmount = in.readString();
            this.allCopies = in.readString();
            this.hasCopies = in.readInt();
            this.leftCopies = in.readString();
            this.calcInterestWay = in.readString();
            this.payInterestWay = in.readString();
            this.endTime = in.readLong();
            this.cgcpType = in.readString();
            this.feature = in.readString();
            this.baseEarnings = in.readDouble();
            this.jiangLiEarnings = in.readDouble();
            this.annualEarnings = in.readDouble();
            this.productStatus = in.readString();
            this.isRecommend = in.readString();
            this.description = in.readString();
            this.productImageUrl = in.readString();
            this.contractName = in.readString();
            this.isRepeatInv = in.readString();
            this.isUseTicket = in.readString();
            this.isFreshPro = in.readString();
            this.maxVipLevel = in.readString();
            this.minVipLevel = in.readString();
            this.maxBuyNum = in.readInt();
            this.zjbz = in.readString();
            this.detailInfoList = in.readString();
        }

        /**
         * Android looks up a public static field named CREATOR to rebuild Parcelable objects.
         * Renaming or removing it breaks reading a ProductBean back from a Parcel or an Intent
         * extra.
         */
        public static final Parcelable.Creator<ProductBean> CREATOR = new Parcelable.Creator<ProductBean>() {
            @Override
            public ProductBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which consumes exactly the 32 values that
                // writeToParcel wrote.
                return new ProductBean(source);
            }

            @Override
            public ProductBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null. Parcel uses it when
                // reading arrays of ProductBean.
                return new ProductBean[size];
            }
        };
    }

    /**
     * A separate product record with most of ProductBean's keys, but with no descriptionUrl, no
     * Parcelable support and some different types. allCopies, hasCopies and leftCopies are all
     * ints here, and four fields are typed as Object. Its fields follow the sample in the comment
     * block below.
     */
    public static class FreshProsBean {

        /**
         * actualEarnings : null
         * allCopies : 500
         * annualEarnings : 8.0
         * atleastMoney : 200
         * baseEarnings : 8.0
         * calcInterestWay : T + 0
         * cgcpType : 5F 尊鑫高保真剂型
         * contractName : 5F 尊鑫高保真剂型
         * description : null
         * detailInfoList : null
         * endTime : 1519142400000
         * feature : 特点
         * financingAmount : null
         * hasCopies : 0
         * id : PXDDC691CBE6104ECC
         * isFreshPro :
         * isRecommend : 1
         * isRepeatInv : 0
         * isUseTicket : 0
         * jiangLiEarnings : 0.0
         * lcqx : 360
         * leftCopies : 0
         * maxBuyNum : 50
         * maxVipLevel : lv8
         * minVipLevel : lv1
         * payInterestWay : 到期本息一起结
         * productImageUrl : 215854of5i3pg5odbagttg.png
         * productStatus : 0
         * title : 5F 尊鑫高保真剂型
         * userCount : 0
         * zjbz : 100.000%
         */

        private Object actualEarnings;//预期收益
        /**
         * Unlike in ProductBean, the copy counts here are ints, so allCopies, hasCopies and
         * leftCopies can be compared without parsing.
         */
        private int allCopies;//总份数
        /**
         * A double, as in the sample's 8.0. In that sample baseEarnings plus jiangLiEarnings gives
         * 8.0 + 0.0 = 8.0, but no code here derives annualEarnings from them.
         */
        private double annualEarnings;//累计预期年化收益
        private int atleastMoney;//起投金额
        private double baseEarnings;//产品的基本收益
        private String calcInterestWay;//起息时间
        private String cgcpType;//产品标签
        private String contractName;//合同名称
        /**
         * description, detailInfoList, financingAmount and actualEarnings are all typed as Object
         * and null in the sample. Treat each as possibly null, and use an instanceof check before
         * casting.
         */
        private Object description;//描述
        private Object detailInfoList;//详情信息列表
        /**
         * A long so that 13-digit values such as the sample's fit; this is the same type as
         * ProductBean.endTime.
         */
        private long endTime;//结束时间
        private String feature;//特点
        private Object financingAmount;//融资金额
        private int hasCopies;//已投份数
        private String id;//产品Id
        /**
         * Empty in the sample, so a check on this flag must handle an empty String as well as
         * null.
         */
        private String isFreshPro;//是否是新手
        private String isRecommend;//是否推荐
        private String isRepeatInv;//是否可再次投标
        private String isUseTicket;//能否使用电子券
        private double jiangLiEarnings;//奖励收益
        private int lcqx;//理财期限
        private int leftCopies;//剩余份数
        /**
         * An int limit that is 50 in the sample. It is only stored, never checked, in this class.
         */
        private int maxBuyNum;//购买产品份数限制？
        /**
         * Level text such as lv8. As with ProductBean, plain string comparison does not order
         * these levels numerically.
         */
        private String maxVipLevel;//可投标会员最大等级限制
        private String minVipLevel;//可投标会员最小等级限制
        private String payInterestWay;//结息方式
        private String productImageUrl;//图片
        private String productStatus;//产品标签状态
        private String title;//产品标题
        private int userCount;//投资总人数
        private String zjbz;//中间保证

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

        /**
         * Returns the raw Object, with no conversion to String or to a number.
         */
        public Object getActualEarnings() {
            return actualEarnings;
        }

        public void setActualEarnings(Object actualEarnings) {
            this.actualEarnings = actualEarnings;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getAtleastMoney() {
            return atleastMoney;
        }

        public void setAtleastMoney(int atleastMoney) {
            this.atleastMoney = atleastMoney;
        }

        public int getLcqx() {
            return lcqx;
        }

        public void setLcqx(int lcqx) {
            this.lcqx = lcqx;
        }

        public Object getFinancingAmount() {
            return financingAmount;
        }

        public void setFinancingAmount(Object financingAmount) {
            this.financingAmount = financingAmount;
        }

        /**
         * Returns an int, whereas ProductBean.getAllCopies returns a String.
         */
        public int getAllCopies() {
            return allCopies;
        }

        public void setAllCopies(int allCopies) {
            this.allCopies = allCopies;
        }

        public int getHasCopies() {
            return hasCopies;
        }

        public void setHasCopies(int hasCopies) {
            this.hasCopies = hasCopies;
        }

        public int getLeftCopies() {
            return leftCopies;
        }

        public void setLeftCopies(int leftCopies) {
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

        public double getJiangLiEarnings() {
            return jiangLiEarnings;
        }

        public void setJiangLiEarnings(double jiangLiEarnings) {
            this.jiangLiEarnings = jiangLiEarnings;
        }

        public double getAnnualEarnings() {
            return annualEarnings;
        }

        public void setAnnualEarnings(double annualEarnings) {
            this.annualEarnings = annualEarnings;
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

        /**
         * Returns an Object, not a String, so callers must cast it or call toString and also
         * handle null.
         */
        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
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

        public String getIsRepeatInv() {
            return isRepeatInv;
        }

        public void setIsRepeatInv(String isRepeatInv) {
            this.isRepeatInv = isRepeatInv;
        }

        public String getIsUseTicket() {
            return isUseTicket;
        }

        public void setIsUseTicket(String isUseTicket) {
            this.isUseTicket = isUseTicket;
        }

        public String getIsFreshPro() {
            return isFreshPro;
        }

        public void setIsFreshPro(String isFreshPro) {
            this.isFreshPro = isFreshPro;
        }

        public String getMaxVipLevel() {
            return maxVipLevel;
        }

        public void setMaxVipLevel(String maxVipLevel) {
            this.maxVipLevel = maxVipLevel;
        }

        public String getMinVipLevel() {
            return minVipLevel;
        }

        public void setMinVipLevel(String minVipLevel) {
            this.minVipLevel = minVipLevel;
        }

        public int getMaxBuyNum() {
            return maxBuyNum;
        }

        public void setMaxBuyNum(int maxBuyNum) {
            this.maxBuyNum = maxBuyNum;
        }

        public String getZjbz() {
            return zjbz;
        }

        public void setZjbz(String zjbz) {
            this.zjbz = zjbz;
        }

        /**
         * Returns an Object while ProductBean.getDetailInfoList returns a String, so code moving
         * values between the two types needs a conversion.
         */
        public Object getDetailInfoList() {
            return detailInfoList;
        }

        public void setDetailInfoList(Object detailInfoList) {
            this.detailInfoList = detailInfoList;
        }
    }
}
