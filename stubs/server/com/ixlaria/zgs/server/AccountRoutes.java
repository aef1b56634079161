// Backend stand-in (stands for the app's server and its SMS gateway): the user module's account paths - log in,
// register with an SMS code, SMS codes checked against the image captcha, reset the login password. Answers
// carry "end" "ok"|"error" with "message", as MsgBean and LoginBean read them.
package com.ixlaria.zgs.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountRoutes implements Routes {

    @Override
    public void register(BackendServer server) {
        // LoginBean: end, message, authorization, users{id, username}, usersInfo{level}
        server.route("/User/login", c -> {
            State.User user = c.state().users.get(String.valueOf(c.str("username")));
            if (user == null) {
                return error("该手机号未注册");
            }
            if (!user.password.equals(c.str("password"))) {
                return error("密码错误");
            }
            Map<String, Object> users = new LinkedHashMap<>();
            users.put("id", user.id);
            users.put("username", user.phone);
            Map<String, Object> usersInfo = new LinkedHashMap<>();
            usersInfo.put("level", user.level);
            Map<String, Object> data = ok("登录成功");
            data.put("authorization", c.state().login(user));
            data.put("users", users);
            data.put("usersInfo", usersInfo);
            return data;
        });

        // type 1 register (phone not registered), 2 reset password and 3 trade password (phone registered);
        // the image captcha of the request's session must match
        server.route("/User/getIdentifyingCode", c -> {
            String phone = c.str("username");
            int type = type(c);
            if (type < 1 || type > 3) {
                return error("验证码类型错误");
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                return error("请输入正确的手机号码");
            }
            if (type == 1 && c.state().users.containsKey(phone)) {
                return error("该手机号已注册");
            }
            if (type != 1 && !c.state().users.containsKey(phone)) {
                return error("该手机号未注册");
            }
            if (!c.state().checkCaptcha(c.session(), c.str("authCode"))) {
                return error("图片验证码错误");
            }
            c.state().sendSms(phone, type);
            return ok("验证码已发送");
        });

        // the code stays valid for the register / reset call that follows
        server.route("/User/checkIdentifyingCode", c -> {
            if (!c.state().smsMatches(c.str("username"), type(c), c.str("code"))) {
                return error("短信验证码错误");
            }
            return ok("验证成功");
        });

        // a new user with the registration gift
        server.route("/User/register", c -> {
            String phone = c.str("username");
            String password = c.str("password");
            if (phone == null || c.state().users.containsKey(phone)) {
                return error("该手机号已注册");
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                return error("密码须为6-16位");
            }
            if (!c.state().checkSms(phone, 1, c.str("code"))) {
                return error("短信验证码错误");
            }
            c.state().giveRegistrationCoupons(c.state().addUser(phone, password).phone);
            return ok("注册成功");
        });

        server.route("/User/resetPwd", c -> {
            String phone = c.str("username");
            String password = c.str("password");
            State.User user = phone == null ? null : c.state().users.get(phone);
            if (user == null) {
                return error("该手机号未注册");
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                return error("密码须为6-16位");
            }
            if (!c.state().checkSms(phone, 2, c.str("code"))) {
                return error("短信验证码错误");
            }
            user.password = password;
            return ok("密码重置成功");
        });

        // the registration agreement RegistActivity links to (Urls.REGIST_XY on htmlUrl)
        server.route("/events/servicenote/index.html", c -> new Raw("text/html; charset=UTF-8", ("<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><title>注册协议</title></head><body><h3>示例用户投资协议</h3>"
                + "<p>注册即表示您同意本平台的服务条款与投资风险提示。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** The SMS purpose; 0 when missing or not a number. */
    private static int type(Call c) {
        try {
            return Integer.parseInt(String.valueOf(c.str("type")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("end", "ok");
        data.put("message", message);
        return data;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("end", "error");
        data.put("message", message);
        return data;
    }
}
