// Backend stand-in (stands for the app's server and its SMS gateway): the in-memory data. Route classes of
// later modules add their own fields here.
package com.ixlaria.zgs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
        /** "1" on sale, "2" sold out */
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
        public String productImageUrl;
        public long endTime;
        // ---- investment module (issue 5): base + reward rate, what the product pages show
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
    }

    private static Product product(String id, String title, double rate, int term, long atleast, long left,
                                   String fresh, long maxBuy) {
        Product p = new Product();
        p.id = id;
        p.title = title;
        p.baseEarnings = rate;
        p.lcqx = term;
        p.atleastMoney = atleast;
        p.allCopies = String.valueOf(Math.max(left, 100000000L));
        p.leftCopies = String.valueOf(left);
        p.hasCopies = Long.parseLong(p.allCopies) - left;
        p.maxBuyNum = maxBuy;
        p.productStatus = left == 0 ? "2" : "1";
        p.isFreshPro = fresh;
        p.annualEarnings = rate;
        // codes the investment screens read: "1" 到期还本付息, interest from T+1, coupons allowed but on the novice
        p.payInterestWay = "1";
        p.calcInterestWay = "1";
        p.isUseTicket = "1".equals(fresh) ? "1" : "0";
        p.isRepeatInv = "1";
        p.minVipLevel = "0";
        p.maxVipLevel = "4";
        p.cgcpType = "1".equals(fresh) ? "新手" : "热销";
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
        // ---- investment module (issue 5)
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

    // ---- investment module (issue 5): the experience product ---------------------------------------

    /** The experience product (体验标): 8888 yuan of experience money for 2 days, once per user. */
    public final Product experienceProduct = product("-1", "新手体验标", 8.44, 2, 888800, 888800, "1", 888800);
}
