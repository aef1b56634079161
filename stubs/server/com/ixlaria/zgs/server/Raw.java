// Backend stand-in (stands for the app's server): an answer that is not the JSON envelope (e.g. an image).
package com.ixlaria.zgs.server;

public class Raw {
    public final String contentType;
    public final byte[] body;

    public Raw(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public static Raw png(byte[] body) {
        return new Raw("image/png", body);
    }
}
