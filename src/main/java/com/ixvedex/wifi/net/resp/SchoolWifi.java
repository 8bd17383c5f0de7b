/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.ixvedex.wifi.net.resp;

public class SchoolWifi {
}
