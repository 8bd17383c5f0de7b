/*
 * Holds one int flag, quickregBtnShow, with a plain getter and setter.
 */
package com.ixvedex.wifi.net.resp;

public class RegConfig {

    public int quickregBtnShow;

    public int getQuickregBtnShow() {
        return quickregBtnShow;
    }

    public void setQuickregBtnShow(int quickregBtnShow) {
        this.quickregBtnShow = quickregBtnShow;
    }
}
