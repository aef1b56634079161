// Backend stand-in (stands for the app's server): one path's handler.
package com.ixlaria.zgs.server;

/**
 * Answers one path. The returned payload (a Map, a Gson JsonElement or a bean; null for {}) goes out as the
 * envelope's data with code 200; a {@link Raw} goes out as it is. Throw {@link ApiError} for another envelope
 * code; {@link Call#user()} throws {@link AuthFailed} for a missing or stale token.
 */
public interface Route {
    Object handle(Call c) throws Exception;
}
