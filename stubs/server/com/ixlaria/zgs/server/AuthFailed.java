// Backend stand-in (stands for the app's server): a request whose authorization is missing or stale.
package com.ixlaria.zgs.server;

/** Thrown by Call.user(); the server answers code 200 with the "用户验证失败请登录" payload. */
public class AuthFailed extends RuntimeException {
    public static final String MESSAGE = "用户验证失败请登录";

    public AuthFailed() {
        super(MESSAGE);
    }
}
