/*
 * Carries a message string and a gift-visibility flag, both supplied at construction and
 * changeable afterwards through setters.
 */
package com.ixlaria.zgs.mylibrary.bean;

/**
 * 消息显示与否的Bean
 */
public class Tab01EventBus {
    private String message;
    private boolean isShowGift;

    public boolean isShowGift() {
        return isShowGift;
    }

    public void setShowGift(boolean showGift) {
        isShowGift = showGift;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is the only constructor, so there is no no-argument form and every instance starts with
     * both values given.
     */
    public Tab01EventBus(String message, boolean isShowGift) {
        this.message = message;
        this.isShowGift = isShowGift;
    }
}
