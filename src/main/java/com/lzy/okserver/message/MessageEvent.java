package com.lzy.okserver.message;

/**
 * A package broadcast (its action) and the package it is about, posted on EventBus.
 */
public class MessageEvent {
    private final String message;
    private final String pkg;

    public MessageEvent(String message, String pkg) {
        this.message = message;
        this.pkg = pkg;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message + " " + pkg;
    }
}
