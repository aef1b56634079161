// Backend stand-in (stands for the app's server): an answer with an envelope code other than 200.
package com.ixlaria.zgs.server;

/** Thrown by a route: the server answers {"code":code,"message":message,"data":{}}. */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
