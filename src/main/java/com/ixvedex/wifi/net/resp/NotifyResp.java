/*
 * Pairs a list of MessageResp.DataBean items with one separate popup item of the same type. Both
 * fields stay null until they are set.
 */
package com.ixvedex.wifi.net.resp;

import java.util.List;

public class NotifyResp {


    public List<MessageResp.DataBean> msgList;
    public MessageResp.DataBean popup;

    public List<MessageResp.DataBean> getMsgList() {
        return msgList;
    }

    public MessageResp.DataBean getPopup() {
        return popup;
    }

    public void setMsgList(List<MessageResp.DataBean> msgList) {
        this.msgList = msgList;
    }

    public void setPopup(MessageResp.DataBean popup) {
        this.popup = popup;
    }
}
