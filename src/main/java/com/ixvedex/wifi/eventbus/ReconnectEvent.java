/*
 * Holds one action string passed to the constructor; the field stays public.
 */
package com.ixvedex.wifi.eventbus;

public class ReconnectEvent {

    public ReconnectEvent(String action) {
        this.action = action;
    }

    public String action;
}
