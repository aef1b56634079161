// Backend stand-in (stands for the app's server and its SMS gateway): the in-memory data. Route classes of
// later modules add their own fields here.
package com.ixlaria.zgs.server;

import java.security.SecureRandom;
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
}
