// Backend stand-in (stands for the app's server): the foundation paths - start page, its image, the image
// captcha with its session cookie.
package com.ixlaria.zgs.server;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonRoutes implements Routes {

    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    @Override
    public void register(final BackendServer server) {
        // AdvertBean reads start_page.imgUrl
        server.route("/Views/getStartPage", c -> {
            Map<String, Object> startPage = new LinkedHashMap<>();
            startPage.put("imgUrl", server.url() + "/img/start.png");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("start_page", startPage);
            return data;
        });

        server.route("/img/start.png", c -> Raw.png(startPage()));
        // drawn once now, so java.awt starts with the server and not inside the first picture's request
        try {
            startPage();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }

        // a new code for the request's session (a new session when it carries none), sent as a PNG
        server.route("/common/authCode.do", c -> {
            String session = c.session();
            if (session == null || session.isEmpty()) {
                session = newSessionId(c.state());
            }
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(CAPTCHA_LETTERS.charAt(c.state().random.nextInt(CAPTCHA_LETTERS.length())));
            }
            c.state().putCaptcha(session, code.toString());
            c.header("Set-Cookie", BackendServer.SESSION_COOKIE + "=" + session + "; Path=/");
            return Raw.png(Pictures.captcha(code.toString(), c.state().random));
        });
    }

    private static byte[] startPage() throws java.io.IOException {
        return Pictures.placeholder(720, 1280, new Color(0xC6, 0x28, 0x28), Color.WHITE, "START");
    }

    private static String newSessionId(State state) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            id.append("0123456789ABCDEF".charAt(state.random.nextInt(16)));
        }
        return id.toString();
    }
}
