package com.ixvedex.wifi.net.resp;

import java.util.List;

/**
 * One page of the user's feedback records. DataBean is also the detail of one record.
 */
public class FeedbackResp {

    /**
     * null, not empty, when the key is absent.
     */
    public List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {

        public int id;
        /**
         * 1 suggestion, 2 fault, 3 other.
         */
        public int type;
        /**
         * 1 pending, 2 in progress, 3 done.
         */
        public int status;
        public String feedback;
        /**
         * Epoch milliseconds.
         */
        public long createTime;
        /**
         * The result text, once done.
         */
        public String doResults;
        /**
         * Epoch milliseconds when accepted and when done; 0 while that step has not happened.
         */
        public long doingTime;
        public long doneTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getFeedback() {
            return feedback;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDoResults() {
            return doResults;
        }

        public long getDoingTime() {
            return doingTime;
        }

        public long getDoneTime() {
            return doneTime;
        }
    }
}
