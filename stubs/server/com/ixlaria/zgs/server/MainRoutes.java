// Backend stand-in (stands for the app's server): the main screen's paths - the home index, the product
// list, the user's account overview, the risk evaluation's answer, the app version, pop-up notices, news
// and the pictures they name.
package com.ixlaria.zgs.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainRoutes implements Routes {

    @Override
    public void register(final BackendServer server) {
        // CommonIndexBean; logged out (no or a stale authorization) the user parts are left out
        server.route("/Views/indexUser", c -> {
            State state = c.state();
            State.User user = state.userByToken(c.str("authorization"));
            List<Map<String, Object>> hot = new ArrayList<>();
            for (State.HotActivity a : state.hotActivities) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("title", a.title);
                m.put("titleUrl", abs(c, a.titleUrl));
                m.put("hdUrl", abs(c, a.hdUrl));
                hot.add(m);
            }
            List<State.Product> indexPros = new ArrayList<>();
            for (State.Product p : state.products) {
                if (!"1".equals(p.isFreshPro) && "0".equals(p.productStatus) && indexPros.size() < 3) {
                    indexPros.add(p);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hotActivity", hot);
            data.put("freshPros", products(c, freshPros(state)));
            data.put("indexPros", products(c, indexPros));
            data.put("lessonFinances", articles(c, "7", 1, 2));
            data.put("financialAdvisorys", articles(c, "6", 1, 3));
            if (user != null) {
                data.put("usersInfo", usersInfo(c, user));
                Map<String, Object> egg = new LinkedHashMap<>();
                egg.put("eggInfoFlag", state.eggActive);
                egg.put("open", user.eggOpened);
                data.put("eggInfoFlag", egg);
                if (isBirthday(user)) {
                    data.put("birthdayGift", birthdayGift(state, user));
                }
            }
            return data;
        });

        // Tab02Bean: the regular products a page at a time, and the novice ones for the header
        server.route("/Views/fixedProducts", c -> {
            State state = c.state();
            List<State.Product> regular = new ArrayList<>();
            for (State.Product p : state.products) {
                if (!"1".equals(p.isFreshPro)) {
                    regular.add(p);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("product", products(c, page(regular, c)));
            data.put("freshPros", products(c, freshPros(state)));
            return data;
        });

        // UserInfoBean; the app asks by GET on 我的 and by POST elsewhere, both land here
        server.route("/User/getUserInfo", c -> {
            State.User user = c.user();
            Map<String, Object> users = new LinkedHashMap<>();
            users.put("id", user.id);
            users.put("username", user.phone);
            users.put("riskInfo", user.riskType);
            users.put("payPassword", user.payPassword == null ? null : "******");
            users.put("buyFreshmanProductPaid", boughtFresh(c.state(), user) ? "1" : "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("users", users);
            data.put("usersInfo", usersInfo(c, user));
            if (user.riskType != null) {
                Map<String, Object> risk = new LinkedHashMap<>();
                risk.put("riskInfoMsg", c.state().riskMsg(user.riskType));
                risk.put("riskInfoTitle", user.riskType);
                data.put("userRiskInfo", risk);
            }
            return data;
        });

        // AppUpdateBean; the app opens "http://" + downloadUrl, so the address goes without a scheme
        server.route("/Views/fix/versions", c -> {
            State.AppVersion v = c.state().appVersion;
            Map<String, Object> versions = new LinkedHashMap<>();
            versions.put("versionOrder", v.versionOrder);
            versions.put("isMust", v.isMust);
            versions.put("content", v.content);
            versions.put("downloadUrl", "127.0.0.1:" + server.port() + v.downloadPath);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("versions", versions);
            return data;
        });

        // ActivityToastBean: the notices marked to pop up; the app remembers which it has shown
        server.route("/Views/popNotice", c -> {
            List<Map<String, Object>> notices = new ArrayList<>();
            for (State.Article a : c.state().popNotices) {
                if ("1".equals(a.isPop)) {
                    notices.add(article(c, a));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("popNotices", notices);
            return data;
        });

        // MoreInformationBean: articles of one type ("6" news), newest first, a page at a time
        server.route("/Notice/getFinancialAdvisory", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("financialAdvisorys", articles(c, c.str("type"), pageNumber(c), pageSize(c)));
            return data;
        });

        picture(server, "/img/banner/1.png", 720, 300, new Color(0xE8, 0x4C, 0x3D), "BANNER 1");
        picture(server, "/img/banner/2.png", 720, 300, new Color(0x4A, 0x90, 0xE2), "BANNER 2");
        picture(server, "/img/lesson/1.png", 320, 200, new Color(0x2E, 0x8B, 0x57), "LESSON 1");
        picture(server, "/img/lesson/2.png", 320, 200, new Color(0x8E, 0x44, 0xAD), "LESSON 2");
        picture(server, "/img/news.png", 240, 160, new Color(0xFF, 0x8A, 0x00), "NEWS");
        picture(server, "/img/notice.png", 520, 600, new Color(0xC6, 0x28, 0x28), "EVENT");
        picture(server, "/img/avatar.png", 160, 160, new Color(0x60, 0x7D, 0x8B), "ME");
        picture(server, "/img/product/1.png", 600, 750, new Color(0x00, 0x89, 0x7B), "DOC 1");
        picture(server, "/img/product/2.png", 600, 750, new Color(0x5D, 0x40, 0x37), "DOC 2");
    }

    private static void picture(BackendServer server, String path, int w, int h, Color color, String word) {
        server.route(path, c -> Raw.png(Pictures.placeholder(w, h, color, Color.WHITE, word)));
    }

    private static String abs(Call c, String path) {
        return path == null || path.isEmpty() ? "" : c.server().url() + path;
    }

    private static Map<String, Object> article(Call c, State.Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("titleUrl", abs(c, a.titleUrl));
        m.put("type", a.type);
        m.put("insertTime", a.insertTime);
        m.put("content", a.content);
        m.put("isPush", a.isPush);
        m.put("pushTitle", a.pushTitle);
        m.put("hdUrl", abs(c, a.hdUrl));
        m.put("isPop", a.isPop);
        m.put("alwaysPop", a.alwaysPop);
        m.put("orderNum", a.orderNum);
        return m;
    }

    private static List<Map<String, Object>> articles(Call c, String type, int page, int size) {
        List<State.Article> ofType = new ArrayList<>();
        for (State.Article a : c.state().articles) {
            if (a.type.equals(type)) {
                ofType.add(a);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Article a : slice(ofType, page, size)) {
            out.add(article(c, a));
        }
        return out;
    }

    /** Tab02Bean.ProductBean: a product as served, its pictures' paths made addresses on this server. */
    public static JsonObject product(BackendServer server, State.Product p) {
        JsonObject row = server.gson.toJsonTree(p).getAsJsonObject();
        if (p.productImageUrl != null) {
            row.addProperty("productImageUrl", p.productImageUrl.replace("/img/", server.url() + "/img/"));
        }
        return row;
    }

    private static List<JsonObject> products(Call c, List<State.Product> products) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.Product p : products) {
            rows.add(product(c.server(), p));
        }
        return rows;
    }

    private static List<State.Product> freshPros(State state) {
        List<State.Product> fresh = new ArrayList<>();
        for (State.Product p : state.products) {
            if ("1".equals(p.isFreshPro) && "0".equals(p.productStatus)) {
                fresh.add(p);
            }
        }
        return fresh;
    }

    private static <T> List<T> page(List<T> all, Call c) {
        return slice(all, pageNumber(c), pageSize(c));
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pageNumber(Call c) {
        String page = c.str("currentPage");
        return page == null ? 1 : Math.max(1, Integer.parseInt(page));
    }

    private static int pageSize(Call c) {
        String size = c.str("pageSize");
        return size == null ? 10 : Math.max(1, Integer.parseInt(size));
    }

    private static boolean boughtFresh(State state, State.User user) {
        for (State.Investment inv : state.investments) {
            State.Product p = state.product(inv.productId);
            if (user.phone.equals(inv.phone) && p != null && "1".equals(p.isFreshPro)) {
                return true;
            }
        }
        return false;
    }

    /** UserInfoBean.UsersInfoBean: balance, holdings and settled earnings, in fen. */
    static Map<String, Object> usersInfo(Call c, State.User user) {
        long holding = 0;
        long profit = 0;
        for (State.Investment inv : c.state().investments) {
            if (user.phone.equals(inv.phone)) {
                if ("1".equals(inv.status)) {
                    holding += inv.amount;
                } else {
                    profit += inv.earnings;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalMoney", user.balance + holding);
        m.put("totalProfit", profit);
        m.put("leftMoney", user.balance);
        m.put("freezeMoney", holding);
        m.put("isBindBank", user.bankName == null ? "0" : "1");
        m.put("level", String.valueOf(user.level));
        m.put("userPhotos", c.server().url() + "/img/avatar.png");
        return m;
    }

    /** Today is the birthday written in the user's ID card number (digits 11-14 are MMdd). */
    private static boolean isBirthday(State.User user) {
        if (user.idCard == null || user.idCard.length() != 18) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        return user.idCard.substring(10, 14).equals(
                String.format("%02d%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
    }

    /** The birthday cash coupon, given once a year; the index tells of it all day. */
    private static Map<String, Object> birthdayGift(State state, State.User user) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (user.birthdayGiftYear != year) {
            user.birthdayGiftYear = year;
            State.Coupon coupon = new State.Coupon();
            coupon.id = state.nextId();
            coupon.phone = user.phone;
            coupon.type = "1";
            coupon.money = 8800;
            coupon.status = "0";
            coupon.overTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            coupon.note = "生日礼包";
            coupon.isAlways = "0";
            state.coupons.add(coupon);
        }
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("msg", "生日快乐！送您一张现金票，已放入我的卡券");
        gift.put("money", "<font color='#e84c3d'>88</font>元");
        return gift;
    }
}
