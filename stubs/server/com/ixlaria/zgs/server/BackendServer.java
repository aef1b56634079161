// Backend stand-in (stands for the app's server): a small HTTP server on 127.0.0.1 (JDK httpserver + Gson)
// that answers the app's paths from in-memory State, each answer in the envelope
// {"code":200,"message":"成功","data":payload}. Each module registers its paths in its own Routes class.
package com.ixlaria.zgs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String SESSION_COOKIE = "JSESSIONID";

    public State state = new State();
    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(int port) throws IOException {
        new CommonRoutes().register(this);
        new AccountRoutes().register(this);
        new SettingsRoutes().register(this);
        new MoneyRoutes().register(this);
        new ExtrasRoutes().register(this);
        new MainRoutes().register(this);
        new InvestRoutes().register(this);
        // later modules: new XxxRoutes().register(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // one request at a time, so routes need no locking around State
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /** Forgets all data: a fresh state, as on a new install of the server. */
    public void reset() {
        state = new State();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the handler of one path, e.g. "/User/login". */
    public void route(String path, Route route) {
        routes.put(normalize(path), route);
    }

    // ---- request handling -------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        String path = normalize(exchange.getRequestURI().getPath());
        try {
            Route route = routes.get(path);
            System.out.println("[server] " + exchange.getRequestMethod() + " " + path + (route == null ? " -> 404" : ""));
            if (route == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (state.failing.contains(path)) {
                send(exchange, 500, "text/plain; charset=UTF-8", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, exchange, fields(exchange));
            Object answer;
            try {
                answer = envelope(200, "成功", route.handle(call));
            } catch (ApiError e) {
                answer = envelope(e.code, e.getMessage(), null);
            } catch (AuthFailed e) {
                JsonObject data = new JsonObject();
                data.addProperty("end", "error");
                data.addProperty("code", "err");
                data.addProperty("message", AuthFailed.MESSAGE);
                data.addProperty("msg", AuthFailed.MESSAGE);
                answer = envelope(200, "成功", data);
            }
            if (answer instanceof Raw) {
                send(exchange, 200, ((Raw) answer).contentType, ((Raw) answer).body);
            } else {
                send(exchange, 200, "application/json; charset=UTF-8",
                        gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.out.println("[server] " + path + " failed: " + e);
            e.printStackTrace(System.out);
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object envelope(int code, String message, Object payload) {
        if (payload instanceof Raw) {
            return payload;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", payload == null ? new JsonObject() : gson.toJsonTree(payload));
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Query fields, then form-body fields (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String normalize(String path) {
        String p = path == null || path.isEmpty() ? "/" : path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Runs the stand-in alone: java ... com.ixlaria.zgs.server.BackendServer [port] (default 8090). */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in listening on " + backend.url());
    }
}
