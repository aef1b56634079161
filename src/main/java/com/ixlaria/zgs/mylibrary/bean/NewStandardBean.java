/*
 * Wraps one product description in plain mutable holders. NewStandardBean holds a single
 * ProductBean, and ProductBean stores the product's fields behind getters and setters with no
 * logic, validation or parcel support. Several fields are typed Object, so whatever value is
 * assigned is kept as it is, and callers must check or cast it before use.
 */
package com.ixlaria.zgs.mylibrary.bean;

/**
 * Outer wrapper holding one product. getProduct returns null until setProduct has been called.
 */
public class NewStandardBean {


    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Shares many field names with MyEarnRecordBean.InvestorsBean.FixedProductOpenBean, but with
     * different types. The copy counts and atleastMoney are int instead of long, and
     * actualEarnings, financingAmount, productImageUrl and detailInfoList are Object instead of
     * double or String. Values cannot move between the two classes without conversion.
     */
    public static class ProductBean {

        private String id;
        private String title;
        /**
         * Typed Object, so a number, a string or null can be stored here, and getActualEarnings
         * returns it unconverted.
         */
        private Object actualEarnings;
        private int userCount;
        /**
         * An int, so it cannot hold values above 2147483647, unlike the long field of the same
         * name in FixedProductOpenBean.
         */
        private int atleastMoney;
        private int lcqx;
        private Object financingAmount;
        /**
         * The three copy counts are set separately. Nothing here checks that hasCopies plus
         * leftCopies equals allCopies.
         */
        private int allCopies;
        private int hasCopies;
        private int leftCopies;
        private String calcInterestWay;
        private String payInterestWay;
        private long endTime;
        private String cgcpType;
        private String feature;
        private double baseEarnings;
        /**
         * Kept as a separate double alongside baseEarnings and annualEarnings; no method in this
         * class combines them.
         */
        private double jiangLiEarnings;
        private double annualEarnings;
        private String productStatus;
        private String isRecommend;
        private String description;
        /**
         * Typed Object rather than String, so callers must check the runtime type before treating
         * the value as text.
         */
        private Object productImageUrl;
        private String contractName;
        /**
         * This field, isFreshPro, isRecommend and isRepeatInv are Strings rather than booleans,
         * and the class places no limit on the text they hold.
         */
        private String isUseTicket;
        private String isFreshPro;
        /**
         * Both VIP level bounds are Strings, and no check ensures that minVipLevel does not exceed
         * maxVipLevel.
         */
        private String maxVipLevel;
        private String minVipLevel;
        /**
         * An int with no range check, so zero or negative values are stored unchanged.
         */
        private int maxBuyNum;
        private String zjbz;
        private String isRepeatInv;
        /**
         * Typed Object, unlike the String detailInfoList in FixedProductOpenBean, so its shape
         * depends entirely on what is assigned.
         */
        private Object detailInfoList;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(Object productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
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

        public String getIsRepeatInv() {
            return isRepeatInv;
        }

        public void setIsRepeatInv(String isRepeatInv) {
            this.isRepeatInv = isRepeatInv;
        }

        public Object getDetailInfoList() {
            return detailInfoList;
        }

        public void setDetailInfoList(Object detailInfoList) {
            this.detailInfoList = detailInfoList;
        }
    }
}
