package com.garrilix.common.event;

/** The result of a one-key login, with the server's message on failure. */
public class OneKeyLoginEvent {
    private final boolean success;
    private String message;

    public OneKeyLoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
