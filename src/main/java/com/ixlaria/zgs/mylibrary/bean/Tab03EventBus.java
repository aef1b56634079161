package com.ixlaria.zgs.mylibrary.bean;

/**
 * Posted after a bank card is bound or changed, so Tab03 (my account) can refresh.
 */
public class Tab03EventBus {
    private String message;

    public Tab03EventBus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
