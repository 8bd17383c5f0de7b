/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.ixvedex.wifi.eventbus;

public class WebLoginEvent {
}
