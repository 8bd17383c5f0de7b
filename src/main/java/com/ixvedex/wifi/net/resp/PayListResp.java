/*
 * Holds one page of payment rows in list, along with four int counters: totalCount, pageSize,
 * totalPage and currPage. The counters are stored as given and never checked against list.size(),
 * so a short page or an empty list passes through unchanged.
 */
package com.ixvedex.wifi.net.resp;

import java.io.Serializable;
import java.util.List;

public class PayListResp {

    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;
    public List<DataBean> list;

    public int getCurrPage() {
        return currPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * DataBean is static and implements Serializable, so a row can be built without an outer
     * PayListResp and written with Java serialization. The type codes paytype and tasktype are
     * plain ints with no checks on their range.
     */
    public static class DataBean implements Serializable {

        /**
         * cashAmount is a String, so amounts arrive as text and must be parsed before any
         * arithmetic.
         */
        public String cashAmount;
        public int paytype;
        public int contractDays;
        public int tasktype;
        public long payedTime;

        public String getCashAmount() {
            return cashAmount;
        }

        public int getContractDays() {
            return contractDays;
        }

        public long getPayedTime() {
            return payedTime;
        }

        public int getPaytype() {
            return paytype;
        }

        public int getTasktype() {
            return tasktype;
        }

        public void setCashAmount(String cashAmount) {
            this.cashAmount = cashAmount;
        }

        public void setContractDays(int contractDays) {
            this.contractDays = contractDays;
        }

        public void setPayedTime(long payedTime) {
            this.payedTime = payedTime;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public void setTasktype(int tasktype) {
            this.tasktype = tasktype;
        }
    }
}
