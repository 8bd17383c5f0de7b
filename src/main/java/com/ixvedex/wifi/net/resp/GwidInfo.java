/*
 * Wraps a single gwid String in a public field, with no accessors.
 */
package com.ixvedex.wifi.net.resp;

public class GwidInfo {

    public String gwid;
}
