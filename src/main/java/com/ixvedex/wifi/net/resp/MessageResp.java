package com.ixvedex.wifi.net.resp;

import java.util.List;

/**
 * One page of notices. DataBean is also the notice detail, and NotifyResp's list items and popup.
 */
public class MessageResp {

    /**
     * null, not empty, when the key is absent.
     */
    public List<DataBean> list;

    public MessageResp() {
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {

        public int id;
        public String title;
        public String content;
        /**
         * HTML text of the detail page.
         */
        public String details;
        public String iconUrl;
        /**
         * Epoch milliseconds.
         */
        public long createTime;
        /**
         * On the popup, 0 with non-empty content blocks connecting.
         */
        public int wifiState;
        /**
         * 0 for a notice sent to everyone.
         */
        public int userId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDetails() {
            return details;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getWifiState() {
            return wifiState;
        }

        public int getUserId() {
            return userId;
        }
    }
}
