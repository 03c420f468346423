package com.dralelin.keepalive.connection.library.event;

/**
 * Asks the push service to poll again. count is 1 when the previous poll ended with an exception
 * and 0 otherwise.
 */
public class KeepAliveConnectEvent {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
