/*
 * Wraps one action string given at construction; the field stays public and reassignable.
 */
package com.ixvedex.wifi.eventbus;

public class PayEvent {
    
    public  String action;
    
    public PayEvent(String action) {
        this.action = action;
    }
}
