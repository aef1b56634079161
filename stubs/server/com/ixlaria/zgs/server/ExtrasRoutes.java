// Backend stand-in (stands for the app's server): the paths of the account extras - my coupons,
// public notices, personal messages, the repayment calendar, feedback, the VIP level table and the help pages.
package com.ixlaria.zgs.server;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExtrasRoutes implements Routes {

    @Override
    public void register(BackendServer server) {
        // CardBean: the user's coupons of one tab, type "0" unused, "2" used, "3" expired
        server.route("/User/getCoupons", c -> {
            State.User user = c.user();
            String status = tabStatus(c.str("type"));
            List<Object> rows = new ArrayList<>();
            for (int i = c.state().coupons.size() - 1; i >= 0; i--) {
                State.Coupon coupon = c.state().coupons.get(i);
                String now = c.state().couponStatus(coupon);
                if (coupon.phone.equals(user.phone) && now.equals(status)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", coupon.id);
                    row.put("type", coupon.type);
                    row.put("money", coupon.money);
                    row.put("interestRate", coupon.interestRate);
                    row.put("note", coupon.note);
                    row.put("isAlways", coupon.isAlways);
                    row.put("overTime", coupon.overTime);
                    row.put("status", now);
                    rows.add(row);
                }
            }
            return one("commonCoupons", page(c, rows));
        });

        // PrivateMsgBean: the public notices of the asked type, newest first
        server.route("/Notice/getPublicNotice", c -> {
            String type = c.str("type") == null ? "0" : c.str("type");
            List<Object> rows = new ArrayList<>();
            for (State.Notice n : c.state().notices) {
                if (type.equals(n.type)) {
                    rows.add(n);
                }
            }
            return one("info", page(c, rows));
        });

        // PrivateMsg02Bean: the user's own messages (one per movement of money), newest first
        server.route("/User/getUserMessage", c -> {
            State.User user = c.user();
            List<State.Message> mine = new ArrayList<>();
            for (State.Message m : c.state().messages) {
                if (m.phone.equals(user.phone)) {
                    mine.add(m);
                }
            }
            mine.sort(Comparator.comparingLong((State.Message m) -> m.insertTime).reversed());
            return one("userMessages", page(c, new ArrayList<Object>(mine)));
        });

        // CalendarBean: the days of the asked month ("yyyy-M-d") on which the user's investments pay back
        server.route("/User/getInterestDetails", c -> {
            State.User user = c.user();
            Calendar month = Calendar.getInstance();
            try {
                SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
                in.setLenient(false);
                month.setTime(in.parse(String.valueOf(c.str("date"))));
            } catch (ParseException e) {
                throw new ApiError(10001, "日期格式错误");
            }
            SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, List<Object>> days = new TreeMap<>();
            Calendar repay = Calendar.getInstance();
            for (State.Investment inv : c.state().investments) {
                repay.setTimeInMillis(inv.repayTime);
                if (inv.phone.equals(user.phone) && repay.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                        && repay.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                    days.computeIfAbsent(ymd.format(repay.getTime()), k -> new ArrayList<>())
                            .add(InvestRoutes.investorRow(c.state(), user, inv));
                }
            }
            List<Object> fix = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : days.entrySet()) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("yearMonthDay", e.getKey());
                day.put("investorsOpens", e.getValue());
                fix.add(day);
            }
            return one("investorsFix", fix);
        });

        // MsgBean: a feedback is kept; the contact must be empty, a mail address or 11 digits
        server.route("/Views/putSuggestion", c -> {
            String suggestion = c.str("suggestion");
            String contract = c.str("contract") == null ? "" : c.str("contract");
            if (suggestion == null || suggestion.trim().isEmpty()) {
                return msg("err", "请填写反馈内容");
            }
            if (!contract.isEmpty() && !contract.contains("@") && !contract.matches("[0-9]{11}")) {
                return msg("err", "输入手机号或邮箱格式不正确");
            }
            State.User user = c.state().userByToken(c.str("authorization"));
            State.Suggestion s = new State.Suggestion();
            s.phone = user == null ? null : user.phone;
            s.iemi = c.str("iemi");
            s.contract = contract;
            s.suggestion = suggestion;
            s.versionCode = c.str("versionCode");
            s.type = c.str("type");
            s.time = System.currentTimeMillis();
            c.state().suggestions.add(s);
            return msg("success", "提交成功");
        });

        // VipInfoBean: the privileges of each VIP level
        server.route("/privilege/list.do", c -> one("info", c.state().vipLevels));

        // the help center's pages, the product FAQ, the coupon usage page (htmlUrl) and 关于我们's picture (imgUrl)
        server.route("/events/help/know.html", c -> html("了解示例平台", "示例平台提供稳健的固定收益理财产品。"));
        server.route("/events/help/account.html", c -> html("关于账户", "注册后完成绑卡实名认证即可充值、投资与提现。"));
        server.route("/events/help/invest.html", c -> html("关于投资", "投资次日起息，到期还本付息，回款日可在回款日历中查看。"));
        server.route("/events/cardroad/index.html", c -> html("使用说明", "卡券在有效期内投资时可用，每笔投资限用一张。"));
        server.route("/events/detailqa/index.html", c -> html("常见问题", "起投金额100元，按50元的倍数递增，到期后本息回到账户余额。"));
        server.route("/static/imgs/zd_gywm.png", c -> Raw.png(Pictures.placeholder(720, 1280, new Color(0x1E, 0x88, 0xE5), Color.WHITE, "ABOUT")));
    }

    /** The coupon status a tab asks for. */
    private static String tabStatus(String type) {
        if ("0".equals(type)) {
            return "0";
        } else if ("2".equals(type)) {
            return "1";
        } else if ("3".equals(type)) {
            return "2";
        }
        throw new ApiError(10001, "卡券类型错误");
    }

    /** One page of rows by currentPage (from 1) and pageSize. */
    private static List<Object> page(Call c, List<?> rows) {
        int size = c.params().has("pageSize") ? c.params().get("pageSize").getAsInt() : 10;
        int current = c.params().has("currentPage") ? c.params().get("currentPage").getAsInt() : 1;
        if (size <= 0 || current <= 0) {
            throw new ApiError(10001, "分页参数错误");
        }
        int from = Math.min((current - 1) * size, rows.size());
        return new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    private static Map<String, Object> one(String name, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(name, value);
        return data;
    }

    private static Map<String, Object> msg(String code, String text) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        data.put("msg", text);
        return data;
    }

    private static Raw html(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        return new Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
