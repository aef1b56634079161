// Backend stand-in (stands for the app's server and its SMS gateway): the in-memory data. Route classes of
// later modules add their own fields here.
package com.ixlaria.zgs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class State {

    public final Random random = new SecureRandom();

    // ---- image captcha: session -> code -----------------------------------------------------------

    private final Map<String, String> captchas = new ConcurrentHashMap<>();

    public void putCaptcha(String session, String code) {
        captchas.put(session, code);
    }

    /** The code last drawn for this session (null if none), e.g. for a test to type it in. */
    public String captchaFor(String session) {
        return session == null ? null : captchas.get(session);
    }

    /** Case-insensitive; a right code is used up, a wrong one may be retried. */
    public boolean checkCaptcha(String session, String code) {
        String expected = captchaFor(session);
        if (expected == null || code == null || !expected.equalsIgnoreCase(code.trim())) {
            return false;
        }
        captchas.remove(session);
        return true;
    }

    // ---- SMS gateway: phone + purpose -> 6-digit code -----------------------------------------------

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> smsSent = new ConcurrentHashMap<>();

    /** Makes a new code for this phone and purpose, "sends" it (prints it) and returns it. */
    public String sendSms(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + type, code);
        smsSent.put(phone + "#" + type, code);
        System.out.println("[SMS] to " + phone + " code " + code + " (type " + type + ")");
        return code;
    }

    /** True once for the code last sent to this phone for this purpose. */
    public boolean checkSms(String phone, int type, String code) {
        String key = phone + "#" + type;
        String expected = smsCodes.get(key);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** The code last sent to this phone for this purpose, used or not (null if none). */
    public String lastSms(String phone, int type) {
        return smsSent.get(phone + "#" + type);
    }

    // ---- failures: paths a test makes fail -----------------------------------------------------------

    /** Paths answered with a server error (HTTP 500), as a request that fails. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    // ---- users (the login module fills these) ------------------------------------------------------

    public static class User {
        public String phone;
        public String password;
        public long id;
        public String token;
        /** VIP level, 0 for none */
        public int level;
        /** available balance in fen */
        public long balance;
        /** trade password; null until set */
        public String payPassword;
        /** the bound card; bankName null while none is bound */
        public String realName;
        public String idCard;
        public int bankId;
        public String bankName;
        public String cardNo;
        public String bankPhone;
        /** the risk evaluation's type (保守型...); null until evaluated */
        public String riskType;

        // main screen (modlue_main)
        /** true once the user has opened this round's golden egg */
        public boolean eggOpened;
        /** the last year a birthday gift was given, 0 for never */
        public int birthdayGiftYear;
        // money module: the bound card's account id (acc_no / account_no); null while none is bound
        public String accountId;
    }

    /** phone -> user */
    public final Map<String, User> users = new ConcurrentHashMap<>();

    /** A new account, as registration makes it. */
    public User addUser(String phone, String password) {
        User user = new User();
        user.phone = phone;
        user.password = password;
        user.id = 1000 + users.size() + 1;
        users.put(phone, user);
        return user;
    }

    /** Logs the user in: a new token each time, so the old one stops working. */
    public String login(User user) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append("0123456789abcdef".charAt(random.nextInt(16)));
        }
        user.token = token.toString();
        return user.token;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    // ---- products (served by the main screen's lists, bought by the investment module) ---------------

    /** A fixed-income product; field names are the app's (Tab02Bean.ProductBean), money in fen. */
    public static class Product {
        public String id;
        public String title;
        public double baseEarnings;
        public double jiangLiEarnings;
        public int lcqx;
        public long atleastMoney;
        public String allCopies;
        public long hasCopies;
        public String leftCopies;
        public int userCount;
        public long maxBuyNum;
        /** "0" on sale, "1" sold out */
        public String productStatus;
        public String isFreshPro;
        public String payInterestWay;
        public String calcInterestWay;
        public String isUseTicket;
        public String isRepeatInv;
        public String minVipLevel;
        public String maxVipLevel;
        public String cgcpType;
        public String feature;
        public String description;
        /** the 项目资料 pictures: the stand-in's own /img/ paths, separated by ';', made absolute when served */
        public String productImageUrl;
        /** when the term ends (ms): the term counted from when the product is put on sale */
        public long endTime;
        // ---- investment module: base + reward rate, what the product pages show
        public double annualEarnings;

        public long left() {
            return Long.parseLong(leftCopies);
        }
    }

    /** The novice product first, then the regular ones, newest first; the last is sold out. */
    public final List<Product> products = new ArrayList<>();

    {
        products.add(product("P1000", "新手专享 7天", 10.0, 7, 10000, 100000000L, "1", 1000000L));
        for (int i = 1; i <= 12; i++) {
            int term = 30 * (1 + i % 6);
            products.add(product("P" + (1000 + i), "稳盈宝 " + i + "期", 6.0 + (i % 5) * 0.5, term, 10000,
                    i == 12 ? 0L : 50000000L + i * 1000000L, "0", 0L));
        }
        for (Product p : products) {
            p.productImageUrl = "/img/product/1.png;/img/product/2.png";
        }
    }

    private static Product product(String id, String title, double rate, int term, long atleast, long left,
                                   String fresh, long maxBuy) {
        Product p = new Product();
        p.id = id;
        p.title = title;
        p.baseEarnings = rate;
        p.lcqx = term;
        p.endTime = System.currentTimeMillis() + term * 24L * 3600 * 1000;
        p.atleastMoney = atleast;
        p.allCopies = String.valueOf(Math.max(left, 100000000L));
        p.leftCopies = String.valueOf(left);
        p.hasCopies = Long.parseLong(p.allCopies) - left;
        p.maxBuyNum = maxBuy;
        p.productStatus = left == 0 ? "1" : "0";
        p.isFreshPro = fresh;
        p.annualEarnings = rate;
        // codes the investment screens read: "1" 到期还本付息, interest from T+1, coupons allowed but on the novice
        p.payInterestWay = "1";
        p.calcInterestWay = "1";
        p.isUseTicket = "1".equals(fresh) ? "1" : "0";
        p.isRepeatInv = "1";
        p.minVipLevel = "0";
        p.maxVipLevel = "4";
        p.cgcpType = "1".equals(fresh) ? "2" : "0";
        p.feature = "期限灵活 稳健收益";
        p.description = title;
        return p;
    }

    public Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    // ---- a user's money: investments, fund records, coupons and personal messages -------------------

    /** One purchase of a product; money in fen, times in ms. */
    public static class Investment {
        public String id;
        public String phone;
        public String productId;
        public String productTitle;
        public long amount;
        public double rate;
        public int lcqx;
        public long investTime;
        public long repayTime;
        public long earnings;
        /** "1" holding, "3" settled */
        public String status;
        public String couponId;
        /** "1" when the holding is to be invested again at its end */
        public String isRepeat;
        // ---- investment module
        /** what the user paid in fen: amount less a cash or principal coupon, 0 for the experience product */
        public long paid;
        /** the VIP extra rate of the purchase, in percent */
        public double vipRate;
        /** when auto-invest was last left (ms), 0 if never */
        public long repeatCancelTime;
    }

    /** One movement of money: type "cz" recharge, "tx" withdraw, "tz" invest, "back" repayment. */
    public static class FundRecord {
        public String id;
        public String phone;
        public String type;
        public long money;
        public long balance;
        public long time;
        public String bankName;
        public String cardNo;
        /** the text the bill records show as its state (充值成功, 提现成功, 投资成功, 回款成功) */
        public String status;
    }

    /** A coupon a user owns; status "0" unused, "1" used, "2" expired; money in fen. */
    public static class Coupon {
        public String id;
        public String phone;
        public String type;
        public long money;
        public double interestRate;
        public String status;
        public long overTime;
        public String note;
        public String isAlways;
        /** the least investment (fen) the coupon may be used with, 0 for any */
        public long minMoney;
    }

    /** A personal message, recorded for the user's own movements. */
    public static class Message {
        public String id;
        public String phone;
        public String title;
        public String content;
        public long insertTime;
    }

    public final List<Investment> investments = new ArrayList<>();
    public final List<FundRecord> fundRecords = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();

    /** Ids for every kind of record, unique in this state. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    private long lastId = 5000;

    // ---- login module: SMS codes checked before the step that uses them -----------------------------

    /** True when code is the one last sent to this phone for this purpose; it stays valid for the next step. */
    public boolean smsMatches(String phone, int type, String code) {
        String expected = smsCodes.get(phone + "#" + type);
        return expected != null && code != null && expected.equals(code.trim());
    }

    // ---- account settings (modlue_private center and risk): the risk evaluation's types ----------------

    private static final String[] RISK_TYPES = {"保守型", "稳健型", "平衡型", "成长型", "进取型"};
    private static final String[] RISK_MSGS = {
            "您的风险承受能力较低，注重本金安全，适合投资期限短、收益稳定的产品。",
            "您希望在保证本金安全的前提下获得高于定期存款的回报，适合稳健收益类产品。",
            "您愿意承担一定风险以换取较高收益，适合中等期限、收益与风险均衡的产品。",
            "您能承受较大的短期波动，追求资产的长期增值，适合较长期限的产品。",
            "您追求高收益并能承受较大的本金波动，可配置各类期限的产品。"};

    /**
     * The type of five answers A-D, each option more venturesome than the one before (A 1 point ... D 4):
     * 5-7 保守型 (AAAAA), 8-10 稳健型, 11-13 平衡型, 14-16 成长型, 17-20 进取型; null unless five letters A-D.
     */
    public String riskType(String letters) {
        if (letters == null || !letters.matches("[ABCD]{5}")) {
            return null;
        }
        int score = 0;
        for (char c : letters.toCharArray()) {
            score += c - 'A' + 1;
        }
        return RISK_TYPES[Math.min((score - 5) / 3, RISK_TYPES.length - 1)];
    }

    /** The text the result screen shows for a type (riskInfoMsg). */
    public String riskMsg(String type) {
        for (int i = 0; i < RISK_TYPES.length; i++) {
            if (RISK_TYPES[i].equals(type)) {
                return RISK_MSGS[i];
            }
        }
        return null;
    }

    // ---- money module: banks, cards waiting for their SMS code, recharges waiting for theirs -------

    /** SMS purposes of the money module */
    public static final int SMS_BIND_CARD = 61;
    public static final int SMS_CHANGE_CARD = 62;
    public static final int SMS_CHARGE = 63;

    /** A bank a card may be bound with; limits in yuan. */
    public static class Bank {
        public int id;
        public String name;
        public String code;
        public long limitSingle;
        public long limitDay;
    }

    public final List<Bank> banks = new ArrayList<>();

    {
        banks.add(bank(1, "工商银行", "ICBC", 50000, 200000));
        banks.add(bank(2, "建设银行", "CCB", 50000, 100000));
        banks.add(bank(3, "农业银行", "ABC", 20000, 50000));
        banks.add(bank(4, "中国银行", "BOC", 50000, 200000));
        banks.add(bank(5, "招商银行", "CMB", 10000, 50000));
        banks.add(bank(6, "交通银行", "BCOM", 20000, 100000));
    }

    private static Bank bank(int id, String name, String code, long limitSingle, long limitDay) {
        Bank b = new Bank();
        b.id = id;
        b.name = name;
        b.code = code;
        b.limitSingle = limitSingle;
        b.limitDay = limitDay;
        return b;
    }

    public Bank bank(int id) {
        for (Bank b : banks) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** A card to bind (or to change to) once its SMS code, sent to bankPhone, comes back. */
    public static class PendingCard {
        public String id;
        public String phone;
        public boolean change;
        public String realName;
        public String idCard;
        public int bankId;
        public String cardNo;
        public String bankPhone;
    }

    /** A recharge that raises the balance once its SMS code comes back; money in fen. */
    public static class Charge {
        public String id;
        public String phone;
        public long money;
        public long time;
    }

    public final List<PendingCard> pendingCards = new ArrayList<>();
    public final List<Charge> charges = new ArrayList<>();

    /** Records a movement the balance already shows: a fund record and a personal message. */
    public FundRecord movement(User user, String type, long money, String status, String title) {
        FundRecord r = new FundRecord();
        r.id = nextId();
        r.phone = user.phone;
        r.type = type;
        r.money = money;
        r.balance = user.balance;
        r.time = System.currentTimeMillis();
        r.bankName = user.bankName;
        r.cardNo = user.cardNo;
        r.status = status;
        fundRecords.add(r);
        Message m = new Message();
        m.id = nextId();
        m.phone = user.phone;
        m.title = title;
        m.content = title + String.format("%d.%02d", money / 100, money % 100) + "元，账户余额"
                + String.format("%d.%02d", user.balance / 100, user.balance % 100) + "元";
        m.insertTime = r.time;
        messages.add(m);
        return r;
    }

    // ---- modlue_private extras: coupons, notices, messages, calendar, feedback, VIP center ----

    /** A public notice (平台公告), FinancialAdvisorysBean's field names; type "0" is the app's list. */
    public static class Notice {
        public String id;
        public String type;
        public String title;
        public String content;
        public long insertTime;
    }

    /** A feedback as the app sends it to /Views/putSuggestion; phone null when sent without a login. */
    public static class Suggestion {
        public String phone;
        public String iemi;
        public String contract;
        public String suggestion;
        public String versionCode;
        public String type;
        public long time;
    }

    /** One VIP level's privileges, VipInfoBean.InfoBean's field names; userType 1..4 白银..钻石. */
    public static class VipLevel {
        public int id;
        public int userType;
        public String upgradeGift;
        public String interestGift;
        public String birthdayGift;
    }

    public final List<Notice> notices = new ArrayList<>();
    public final List<Suggestion> suggestions = new ArrayList<>();
    public final List<VipLevel> vipLevels = new ArrayList<>();

    {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        // 12 notices, the newest first, so the list has a second page
        for (int i = 0; i < 12; i++) {
            Notice n = new Notice();
            n.id = nextId();
            n.type = "0";
            n.title = i == 0 ? "系统升级维护公告" : "平台运营报告（第" + (12 - i) + "期）";
            n.content = i == 0 ? "<p>平台将于本周六凌晨<b>0:00-4:00</b>进行系统升级，期间暂停充值与提现。</p>"
                    : "<p>第" + (12 - i) + "期运营报告已发布，感谢您的支持。</p>";
            n.insertTime = now - i * 7 * day;
            notices.add(n);
        }
        vipLevels.add(vipLevel(1, "1.5%加息权或100京东E卡", "1.5%加息权(7天)", "88京东E卡"));
        vipLevels.add(vipLevel(2, "2%加息权或200京东E卡", "2%加息权(7天)", "188京东E卡"));
        vipLevels.add(vipLevel(3, "3%加息权或300京东E卡", "3%加息权(7天)", "288京东E卡"));
        vipLevels.add(vipLevel(4, "3.5%加息权或500京东E卡", "3.5%加息权(7天)", "588京东E卡"));
    }

    private static VipLevel vipLevel(int userType, String upgrade, String interest, String birthday) {
        VipLevel v = new VipLevel();
        v.id = userType;
        v.userType = userType;
        v.upgradeGift = upgrade;
        v.interestGift = interest;
        v.birthdayGift = birthday;
        return v;
    }

    /** A new unused coupon of the user; money in fen; isAlways "1" never expires. */
    public Coupon addCoupon(String phone, String type, long money, double interestRate, String note, long overTime,
                            String isAlways) {
        Coupon coupon = new Coupon();
        coupon.id = nextId();
        coupon.phone = phone;
        coupon.type = type;
        coupon.money = money;
        coupon.interestRate = interestRate;
        coupon.status = "0";
        coupon.overTime = overTime;
        coupon.note = note;
        coupon.isAlways = isAlways;
        coupons.add(coupon);
        return coupon;
    }

    /** The registration gift a new account gets (the one the gift dialog announces); registration calls it. */
    public void giveRegistrationCoupons(String phone) {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        addCoupon(phone, "-1", 888800, 0, "注册送体验金", now + 7 * day, "0");
        addCoupon(phone, "1", 1000, 0, "注册送现金票，投资满1000元可用", now + 30 * day, "0").minMoney = 100000;
        addCoupon(phone, "2", 0, 1.0, "注册送加息票，投资满30天产品可用", now + 30 * day, "0");
        addCoupon(phone, "3", 5000, 0, "注册送本金票", 0, "1");
    }

    /** A coupon's status as of now: an unused one past its overTime counts as expired ("2"). */
    public String couponStatus(Coupon coupon) {
        if ("0".equals(coupon.status) && !"1".equals(coupon.isAlways) && coupon.overTime < System.currentTimeMillis()) {
            return "2";
        }
        return coupon.status;
    }

    // ---- main screen (modlue_main): home banners, articles, pop-up notices, app version, egg --------

    /** A home banner: an activity and its page; paths are the stand-in's own, made absolute when served. */
    public static class HotActivity {
        public String id;
        public String title;
        public String titleUrl;
        public String hdUrl;
    }

    /**
     * An article, news, lesson or pop-up notice, with the app's field names (FinancialAdvisorysBean).
     * type: "6" news, "7" wealth lesson; for pop-up notices "0" announcement, "1" activity.
     */
    public static class Article {
        public String id;
        public String title;
        public String titleUrl;
        public String type;
        public long insertTime;
        public String content;
        public String isPush = "0";
        public String pushTitle;
        public String hdUrl;
        public String isPop = "0";
        /** "1" pops at every launch, "0" only until the app has shown it once */
        public String alwaysPop = "1";
        public int orderNum;
    }

    /** The app release on offer (versionOrder is compared with the app's versionCode). */
    public static class AppVersion {
        public int versionOrder = 1;
        public int isMust;
        public String content = "修复已知问题";
        /** path on the stand-in; served as host:port + path, since the app prefixes "http://" */
        public String downloadPath = "/download/zgs.apk";
    }

    public final List<HotActivity> hotActivities = new ArrayList<>();
    /** newest first */
    public final List<Article> articles = new ArrayList<>();
    public final List<Article> popNotices = new ArrayList<>();
    public final AppVersion appVersion = new AppVersion();
    /** a golden-egg round is on */
    public boolean eggActive;

    {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String[] banners = {"新手注册礼", "会员专享加息"};
        for (int i = 0; i < banners.length; i++) {
            HotActivity a = new HotActivity();
            a.id = "H" + (i + 1);
            a.title = banners[i];
            a.titleUrl = "/img/banner/" + (i + 1) + ".png";
            a.hdUrl = "/events/hd" + (i + 1) + "/index.html";
            hotActivities.add(a);
        }
        for (int i = 1; i <= 2; i++) {
            articles.add(article("L" + i, "7", "财富学堂第" + i + "课", "/img/lesson/" + i + ".png",
                    "<p>理财第" + i + "课：分散投资，量力而行。</p>", now - i * day));
        }
        for (int i = 1; i <= 13; i++) {
            articles.add(article("N" + i, "6", "理财资讯 第" + i + "期", i % 2 == 1 ? "/img/news.png" : "",
                    "<p>本期资讯" + i + "：市场平稳，收益稳健。</p>", now - (i + 2) * day));
        }
        Article notice = article("A1", "0", "平台公告", "", "<p>系统将于周日凌晨维护两小时。</p>", now - day);
        notice.isPop = "1";
        notice.alwaysPop = "0";
        popNotices.add(notice);
        Article activity = article("A2", "1", "加息活动", "/img/notice.png", "<p>本周投资享加息。</p>", now - day);
        activity.isPop = "1";
        activity.hdUrl = "/events/hd2/index.html";
        popNotices.add(activity);
    }

    private static Article article(String id, String type, String title, String titleUrl, String content, long time) {
        Article a = new Article();
        a.id = id;
        a.type = type;
        a.title = title;
        a.titleUrl = titleUrl;
        a.content = content;
        a.insertTime = time;
        return a;
    }

    // ---- investment module: the experience product ---------------------------------------

    /** The experience product (体验标): 8888 yuan of experience money for 2 days, once per user. */
    public final Product experienceProduct = product("-1", "新手体验标", 8.44, 2, 888800, 888800, "1", 888800);
}
