// Backend stand-in (stands for the app's server): the account settings paths - trade password set by SMS
// code, login password change, logout, risk evaluation.
package com.ixlaria.zgs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsRoutes implements Routes {

    @Override
    public void register(final BackendServer server) {
        // postMap, no login: {username, password, code}; the code is the type-3 SMS code checked before
        server.route("/User/resetPayPwd", c -> {
            State.User user = c.state().users.get(String.valueOf(c.str("username")));
            String code = c.str("code");
            String password = c.str("password");
            if (user == null) {
                return end("error", "该手机号未注册");
            }
            if (code == null || !code.equals(c.state().lastSms(user.phone, 3))) {
                return end("error", "短信验证码错误");
            }
            if (password == null || !password.matches("\\d{6}")) {
                return end("error", "交易密码须为6位数字");
            }
            user.payPassword = password;
            return end("ok", "交易密码设置成功");
        });

        // {oldPwd, newPwd}
        server.route("/User/updatePwd", c -> {
            State.User user = c.user();
            String newPwd = c.str("newPwd");
            if (!user.password.equals(c.str("oldPwd"))) {
                return end("error", "原密码错误");
            }
            if (newPwd == null || newPwd.length() < 6 || newPwd.length() > 16 || newPwd.contains(" ")) {
                return end("error", "密码须为6-16位，不能含空格");
            }
            user.password = newPwd;
            return end("ok", "密码修改成功，请重新登录");
        });

        // ends the token: a request with it then needs a new login
        server.route("/User/logout", c -> {
            c.user().token = null;
            return end("ok", "退出成功");
        });

        // {riskinfo: five letters A-D}; AppraisalBean reads riskInfoTitle and riskInfoMsg
        server.route("/User/riskEva", c -> {
            State.User user = c.user();
            String type = c.state().riskType(c.str("riskinfo"));
            if (type == null) {
                throw new ApiError(500, "请完成全部5道题目");
            }
            user.riskType = type;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("riskInfoTitle", type);
            data.put("riskInfoMsg", c.state().riskMsg(type));
            return data;
        });
    }

    private static Map<String, Object> end(String end, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("end", end);
        data.put("message", message);
        return data;
    }
}
