/*
 * Has no fields or methods; an instance carries nothing beyond its class.
 */
package com.ixvedex.wifi.eventbus;

public class WifiChangeEvent {
}
