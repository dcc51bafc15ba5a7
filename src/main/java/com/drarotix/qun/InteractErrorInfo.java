package com.drarotix.qun;

/**
 * Event posted on the event bus when a live lesson reports an error that the user must see;
 * course screens show its message in a dialog.
 */
public final class InteractErrorInfo {
    private final String message;

    public InteractErrorInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
