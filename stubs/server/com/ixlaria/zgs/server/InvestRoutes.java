// Backend stand-in (stands for the app's server): the investment module's paths - a product's investors,
// the coupons usable on a purchase, buying a fixed product with the trade password, the experience product,
// the user's investments, and joining or leaving auto-invest on a holding.
package com.ixlaria.zgs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvestRoutes implements Routes {

    /** VIP extra rate (percent) by level 0..4, as the app shows it. */
    private static final double[] VIP_RATES = {0, 0.2, 0.3, 0.4, 0.5};
    /** Amount invested in all (fen) from which each level 1..4 starts: 1万, 5万, 20万, 100万 yuan. */
    private static final long[] VIP_FROM = {0, 1000000L, 5000000L, 20000000L, 100000000L};
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

    @Override
    public void register(BackendServer server) {
        // ProInvestRecordBean: the product's purchases, newest first, and how many people invested
        server.route("/Views/getProInvestors", c -> {
            State.Product product = c.state().product(c.str("productid"));
            if (product == null) {
                throw new ApiError(10001, "产品不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Investment i : newestFirst(c.state(), null, product.id, null)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", i.id);
                row.put("usersId", c.state().users.get(i.phone).id);
                row.put("productId", i.productId);
                row.put("insertTime", i.investTime);
                row.put("copies", i.amount);
                row.put("usernameHide", i.phone.substring(0, 3) + "****" + i.phone.substring(i.phone.length() - 4));
                row.put("vipRate", i.vipRate);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", product.userCount);
            data.put("Investors", page(c, rows));
            return data;
        });

        // CardBean: the user's unused, unexpired cash, rate and principal coupons whose minimum invMoney (fen)
        // reaches, none on a product without them
        server.route("/User/getCanUseCoupons", c -> {
            State.User user = c.user();
            State.Product product = c.state().product(c.str("proId"));
            long invMoney = Long.parseLong(c.str("invMoney"));
            List<Object> rows = new ArrayList<>();
            if (product != null && !"1".equals(product.isUseTicket)) {
                for (State.Coupon coupon : c.state().coupons) {
                    if (coupon.phone.equals(user.phone) && usable(coupon) && !"-1".equals(coupon.type)
                            && invMoney >= coupon.minMoney) {
                        rows.add(coupon);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commonCoupons", page(c, rows));
            return data;
        });

        server.route("/pay/fixpro", c -> buy(c.state(), c.user(), c));

        // NewStandardBean
        server.route("/Product/freshpro/info", c -> {
            c.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("product", c.state().experienceProduct);
            return data;
        });

        server.route("/pay/freshpro", c -> {
            State state = c.state();
            State.User user = c.user();
            String refused = checkPayPassword(user, c.str("payPwd"));
            for (State.Investment i : state.investments) {
                if (refused == null && i.phone.equals(user.phone) && "-1".equals(i.productId)) {
                    refused = "您已体验过新手体验标";
                }
            }
            if (refused != null) {
                return answer("err", refused);
            }
            State.Product product = state.experienceProduct;
            State.Coupon experience = null;
            for (State.Coupon coupon : state.coupons) {
                if (experience == null && coupon.phone.equals(user.phone) && "-1".equals(coupon.type) && usable(coupon)) {
                    experience = coupon;
                }
            }
            if (experience != null) {
                experience.status = "1";
            }
            State.Investment i = invest(state, user, product, product.atleastMoney, 0, product.annualEarnings, 0,
                    experience == null ? null : experience.id);
            message(state, user.phone, "体验成功", "您已成功体验《" + product.title + "》，到期后收益"
                    + yuan(i.earnings) + "元将发放到您的账户余额。");
            Map<String, Object> data = answer("success", "体验成功");
            data.put("id", i.id);
            data.put("upLevel", "false");
            data.put("toLevel", user.level);
            return data;
        });

        // MyEarnRecordBean: type "1" holdings, "3" settled ones, newest first
        server.route("/User/getInvestors", c -> {
            State state = c.state();
            State.User user = c.user();
            settle(state, user);
            String status = "3".equals(c.str("type")) ? "3" : "1";
            List<Object> rows = new ArrayList<>();
            for (State.Investment i : newestFirst(state, user.phone, null, status)) {
                rows.add(investorRow(state, user, i));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", rows.size());
            data.put("Investors", page(c, rows));
            return data;
        });

        server.route("/pay/user/apply_repeat_inv", c -> {
            State.User user = c.user();
            State.Investment i = holding(c.state(), user, c.str("inv_id"));
            if (i == null) {
                return answer("err", "该投资不可参加自动投资");
            }
            if ("1".equals(i.isRepeat)) {
                return answer("err", "您已参加自动投资");
            }
            if (System.currentTimeMillis() - i.repeatCancelTime < TWO_HOURS) {
                return answer("err", "退出后2小时内不允许再参加");
            }
            i.isRepeat = "1";
            return answer("success", "已参加自动投资");
        });

        server.route("/pay/user/cancel_repeat_inv", c -> {
            State.User user = c.user();
            State.Investment i = holding(c.state(), user, c.str("inv_id"));
            if (i == null || !"1".equals(i.isRepeat)) {
                return answer("err", "您未参加自动投资");
            }
            i.isRepeat = "0";
            i.repeatCancelTime = System.currentTimeMillis();
            return answer("success", "已退出自动投资");
        });
    }

    /**
     * /pay/fixpro: money is what the user pays (fen); a cash or principal coupon adds its value to the amount
     * invested, a rate coupon adds its rate. Checks answer "err" with the reason and change nothing.
     */
    private static Map<String, Object> buy(State state, State.User user, Call c) {
        State.Product product = state.product(c.str("proId"));
        if (product == null) {
            return answer("err", "产品不存在");
        }
        if ("1".equals(product.productStatus) || product.left() <= 0) {
            return answer("err", "该项目已售罄");
        }
        String refused = checkPayPassword(user, c.str("payPwd"));
        if (refused != null) {
            return answer("err", refused);
        }
        if (user.bankName == null) {
            return answer("err", "请先绑卡");
        }
        long paid;
        try {
            paid = new BigDecimal(c.str("money")).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return answer("err", "投资金额有误");
        }
        State.Coupon coupon = null;
        String couponId = c.str("couponId");
        if (couponId != null && !couponId.isEmpty()) {
            coupon = coupon(state, couponId);
            if (coupon == null || !coupon.phone.equals(user.phone) || !usable(coupon) || "-1".equals(coupon.type)
                    || "1".equals(product.isUseTicket)) {
                return answer("err", "该卡票不可使用");
            }
        }
        long amount = paid + (coupon != null && !"2".equals(coupon.type) ? coupon.money : 0);
        if (coupon != null && amount < coupon.minMoney) {
            return answer("err", "该卡票需投资满" + coupon.minMoney / 100 + "元方可使用");
        }
        if (paid <= 0 || amount < product.atleastMoney) {
            return answer("err", "未达到起投金额");
        }
        if (amount % 5000 != 0) {
            return answer("err", "请输入50的倍数");
        }
        if (amount > product.left()) {
            return answer("err", "投资金额不能超过项目剩余金额");
        }
        if (product.maxBuyNum > 0 && amount > product.maxBuyNum) {
            return answer("err", "该项目限投" + product.maxBuyNum / 100 + "元");
        }
        long invested = investedTotal(state, user);
        if ("1".equals(product.isFreshPro) && invested > 0) {
            return answer("err", "新手专享仅限首次投资使用");
        }
        if (user.balance < paid) {
            return answer("err", "余额不足,请先充值");
        }

        boolean firstHere = true;
        for (State.Investment i : state.investments) {
            firstHere &= !(i.phone.equals(user.phone) && i.productId.equals(product.id));
        }
        product.leftCopies = String.valueOf(product.left() - amount);
        product.hasCopies += amount;
        if (firstHere) {
            product.userCount++;
        }
        if (product.left() == 0) {
            product.productStatus = "1";
        }
        if (coupon != null) {
            coupon.status = "1";
        }
        double vipRate = VIP_RATES[Math.max(0, Math.min(4, user.level))];
        double rate = product.annualEarnings + vipRate + (coupon != null && "2".equals(coupon.type) ? coupon.interestRate : 0);
        State.Investment i = invest(state, user, product, amount, paid, rate, vipRate, coupon == null ? null : coupon.id);
        i.isRepeat = "1".equals(c.str("repeat_inv")) && "1".equals(product.isRepeatInv) ? "1" : "0";

        user.balance -= paid;
        State.FundRecord record = new State.FundRecord();
        record.id = state.nextId();
        record.phone = user.phone;
        record.type = "tz";
        record.money = paid;
        record.balance = user.balance;
        record.time = i.investTime;
        record.status = "投资成功";
        state.fundRecords.add(record);
        message(state, user.phone, "投资成功", "您已成功投资《" + product.title + "》" + yuan(amount) + "元，预期收益"
                + yuan(i.earnings) + "元，到期日" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(i.repayTime) + "。");

        int level = user.level;
        for (int l = 4; l > level; l--) {
            if (invested + amount >= VIP_FROM[l]) {
                user.level = l;
                break;
            }
        }
        Map<String, Object> data = answer("success", "投资成功");
        data.put("id", i.id);
        data.put("upLevel", String.valueOf(user.level > level));
        data.put("toLevel", user.level);
        return data;
    }

    /** A new holding: earnings = amount × rate% × days / 365, cut to the fen; repaid after lcqx days. */
    private static State.Investment invest(State state, State.User user, State.Product product, long amount, long paid,
                                           double rate, double vipRate, String couponId) {
        State.Investment i = new State.Investment();
        i.id = state.nextId();
        i.phone = user.phone;
        i.productId = product.id;
        i.productTitle = product.title;
        i.amount = amount;
        i.paid = paid;
        i.rate = rate;
        i.vipRate = vipRate;
        i.lcqx = product.lcqx;
        i.investTime = System.currentTimeMillis();
        i.repayTime = i.investTime + product.lcqx * DAY;
        i.earnings = new BigDecimal(amount).multiply(new BigDecimal(rate + "")).multiply(new BigDecimal(product.lcqx))
                .divide(new BigDecimal(36500), 0, BigDecimal.ROUND_DOWN).longValue();
        i.status = "1";
        i.couponId = couponId;
        i.isRepeat = "0";
        state.investments.add(i);
        return i;
    }

    /** MyEarnRecordBean.InvestorsBean of one investment. */
    static Map<String, Object> investorRow(State state, State.User user, State.Investment i) {
        State.Coupon coupon = i.couponId == null ? null : coupon(state, i.couponId);
        String type = coupon == null ? "" : coupon.type;
        State.Product product = "-1".equals(i.productId) ? state.experienceProduct : state.product(i.productId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", i.id);
        row.put("usersId", user.id);
        row.put("productId", i.productId);
        row.put("lcqx", String.valueOf(i.lcqx));
        row.put("annualEarnings", i.rate);
        row.put("copies", i.amount);
        row.put("inMoney", i.paid);
        row.put("clearMoney", clearMoney(state, i));
        row.put("expectEarnings", i.earnings / 100.0);
        row.put("investorStatus", i.status);
        row.put("coupon", "-1".equals(i.productId) ? i.amount : "1".equals(type) ? coupon.money : 0);
        row.put("couponAnnualRate", "2".equals(type) ? coupon.interestRate : 0);
        row.put("couponCapital", "3".equals(type) ? coupon.money : 0);
        row.put("couponCapitalProfit", "3".equals(type) ? i.earnings * coupon.money / i.amount : 0);
        row.put("insertTime", i.investTime);
        row.put("payTime", i.investTime);
        row.put("clearTime", i.repayTime);
        row.put("finishTime", i.repayTime);
        row.put("vipRate", i.vipRate);
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("id", product.id);
        open.put("title", product.title);
        open.put("lcqx", product.lcqx);
        open.put("baseEarnings", product.baseEarnings);
        row.put("fixedProductOpen", open);
        if ("1".equals(i.status) && "1".equals(product.isRepeatInv) && !"-1".equals(i.productId)) {
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("proId", product.id);
            apply.put("proName", product.title);
            apply.put("userId", user.id);
            apply.put("inMoney", i.paid);
            apply.put("status", "1".equals(i.isRepeat) ? "1" : "2");
            apply.put("addRate", 0);
            apply.put("invId", i.id);
            row.put("repeatInvApply", apply);
        }
        return row;
    }

    /** Holdings whose repayment date has passed are settled: what they pay back goes to the balance. */
    private static void settle(State state, State.User user) {
        long now = System.currentTimeMillis();
        for (State.Investment i : state.investments) {
            if (i.phone.equals(user.phone) && "1".equals(i.status) && i.repayTime <= now) {
                i.status = "3";
                long back = clearMoney(state, i);
                user.balance += back;
                State.FundRecord record = new State.FundRecord();
                record.id = state.nextId();
                record.phone = user.phone;
                record.type = "back";
                record.money = back;
                record.balance = user.balance;
                record.time = now;
                record.status = "回款成功";
                state.fundRecords.add(record);
                message(state, user.phone, "回款到账", "您投资的《" + i.productTitle + "》已到期，" + yuan(back)
                        + "元已回到您的账户余额。");
            }
        }
    }

    /** What a holding pays back: what was paid and the earnings, plus a cash coupon's value. */
    private static long clearMoney(State state, State.Investment i) {
        State.Coupon coupon = i.couponId == null ? null : coupon(state, i.couponId);
        return i.paid + i.earnings + (coupon != null && "1".equals(coupon.type) ? coupon.money : 0);
    }

    private static State.Coupon coupon(State state, String id) {
        for (State.Coupon coupon : state.coupons) {
            if (coupon.id.equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    /** A personal message of the user's own movement. */
    private static void message(State state, String phone, String title, String content) {
        State.Message m = new State.Message();
        m.id = state.nextId();
        m.phone = phone;
        m.title = title;
        m.content = content;
        m.insertTime = System.currentTimeMillis();
        state.messages.add(m);
    }

    private static State.Investment holding(State state, State.User user, String id) {
        for (State.Investment i : state.investments) {
            if (i.id.equals(id) && i.phone.equals(user.phone) && "1".equals(i.status) && !"-1".equals(i.productId)) {
                return i;
            }
        }
        return null;
    }

    private static long investedTotal(State state, State.User user) {
        long total = 0;
        for (State.Investment i : state.investments) {
            if (i.phone.equals(user.phone) && !"-1".equals(i.productId)) {
                total += i.amount;
            }
        }
        return total;
    }

    private static String checkPayPassword(State.User user, String payPwd) {
        if (user.payPassword == null) {
            return "请先设置交易密码";
        }
        return user.payPassword.equals(payPwd) ? null : "交易密码错误";
    }

    private static boolean usable(State.Coupon coupon) {
        return "0".equals(coupon.status) && ("1".equals(coupon.isAlways) || coupon.overTime > System.currentTimeMillis());
    }

    /** phone and productId and status filter when not null. */
    private static List<State.Investment> newestFirst(State state, String phone, String productId, String status) {
        List<State.Investment> list = new ArrayList<>();
        for (int n = state.investments.size() - 1; n >= 0; n--) {
            State.Investment i = state.investments.get(n);
            if ((phone == null || phone.equals(i.phone)) && (productId == null || productId.equals(i.productId))
                    && (status == null || status.equals(i.status))) {
                list.add(i);
            }
        }
        return list;
    }

    /** The rows of page currentPage (from 1) of pageSize. */
    private static List<Object> page(Call c, List<Object> rows) {
        int size = Integer.parseInt(c.str("pageSize"));
        int from = (Integer.parseInt(c.str("currentPage")) - 1) * size;
        return from >= rows.size() || from < 0 ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static Map<String, Object> answer(String code, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        data.put("msg", msg);
        return data;
    }

    private static String yuan(long fen) {
        return new BigDecimal(fen).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }
}
