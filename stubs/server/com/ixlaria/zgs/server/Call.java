// Backend stand-in (stands for the app's server): one request as a route sees it.
package com.ixlaria.zgs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

public class Call {

    private final BackendServer server;
    private final HttpExchange exchange;
    private final Map<String, String> fields;
    private JsonObject params;

    Call(BackendServer server, HttpExchange exchange, Map<String, String> fields) {
        this.server = server;
        this.exchange = exchange;
        this.fields = fields;
    }

    public BackendServer server() {
        return server;
    }

    public State state() {
        return server.state;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** A raw form or query field, e.g. "parameters" or "accountInfo"; null when absent. */
    public String field(String name) {
        return fields.get(name);
    }

    /** The "parameters" field parsed as a JSON object; empty when absent. */
    public JsonObject params() {
        if (params == null) {
            String text = field("parameters");
            if (text == null || text.trim().isEmpty()) {
                params = new JsonObject();
            } else {
                try {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (!parsed.isJsonObject()) {
                        throw new ApiError(10431, "参数格式错误");
                    }
                    params = parsed.getAsJsonObject();
                } catch (JsonParseException e) {
                    throw new ApiError(10431, "参数格式错误");
                }
            }
        }
        return params;
    }

    /** A member of params() as text; null when absent or JSON null. */
    public String str(String name) {
        JsonElement value = params().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The value of the JSESSIONID cookie the request carries (null if none). */
    public String session() {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String cookie = part.trim();
            if (cookie.startsWith(BackendServer.SESSION_COOKIE + "=")) {
                return cookie.substring(BackendServer.SESSION_COOKIE.length() + 1);
            }
        }
        return null;
    }

    /** The user whose token equals params' "authorization"; throws AuthFailed when missing or stale. */
    public State.User user() {
        State.User user = server.state.userByToken(str("authorization"));
        if (user == null) {
            throw new AuthFailed();
        }
        return user;
    }

    /** Adds a response header, e.g. Set-Cookie. */
    public void header(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }
}
