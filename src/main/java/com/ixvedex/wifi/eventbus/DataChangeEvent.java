package com.ixvedex.wifi.eventbus;

/**
 * Posted when the network or user state changes. The action names what changed: "noNet",
 * "haveNet" or "userData".
 */
public class DataChangeEvent {

    public String action;

    public DataChangeEvent(String action) {
        this.action = action;
    }

    /**
     * Never null: a null action reads as "".
     */
    public String getAction() {
        return action == null ? "" : action;
    }

    @Override
    public String toString() {
        return "DataChangeEvent{action=" + action + "}";
    }
}
