/*
 * Holds one welfare offer response. It has title, price, VIP-day and id fields for the offer as a
 * whole, plus welfareVos, a list of DataBean entries that repeat most of those fields for each
 * item. Both classes expose every value twice: as a public field and through a plain getter and
 * setter pair. Callers can use either path and see the same state. No method validates or converts
 * anything, so a stored value comes back unchanged. Unset references stay null, and unset numbers
 * and flags stay zero or false.
 */
package com.ixvedex.wifi.net.resp;

import java.util.List;

public class Welfareresp {
    public String activityTitle;
    /**
     * At this level, amounts and prices are held as text. DataBean keeps fields with the same
     * names as double, so moving a value between the two needs a parse or a format step.
     */
    public String discountAmount;
    public String discountPrice;
    public String discountTitle;
    public String mianTitle;
    public boolean multipleChoice;
    /**
     * Ids here are int, while DataBean uses long for schoolId and welfareId. Copying a bean id up
     * into these fields narrows it, and values outside the int range are lost.
     */
    public int schoolId;
    public String subtitle;
    public String vipDays;
    public String vipTitle;
    public int welfareId;
    public int welfareType;
    /**
     * This list is null until it is set. The setter stores the caller's list itself, so later
     * changes to that list show through getWelfareVos.
     */
    public List<DataBean> welfareVos;

    /**
     * One entry of welfareVos. It also carries icon, platform and isUsed values that the outer
     * class does not have.
     */
    public static class DataBean {
        public double discountAmount;
        public double discountPrice;
        public String discountTitle;
        public String icon;
        public String mianTitle;
        public boolean multipleChoice;
        public String platform;
        public long schoolId;
        public String subtitle;
        public String vipDays;
        public String vipTitle;
        public long welfareId;
        public int welfareType;
        /**
         * This field has no counterpart at the outer level. Its accessors are setUsed and isUsed,
         * and both work on this same field.
         */
        public boolean isUsed;

        public double getDiscountAmount() {
            return discountAmount;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public String getDiscountTitle() {
            return discountTitle;
        }

        public String getIcon() {
            return icon;
        }

        public String getMianTitle() {
            return mianTitle;
        }

        public String getPlatform() {
            return platform;
        }

        public long getSchoolId() {
            return schoolId;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getVipDays() {
            return vipDays;
        }

        public String getVipTitle() {
            return vipTitle;
        }

        public long getWelfareId() {
            return welfareId;
        }

        public int getWelfareType() {
            return welfareType;
        }

        public boolean isMultipleChoice() {
            return multipleChoice;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setDiscountTitle(String discountTitle) {
            this.discountTitle = discountTitle;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMianTitle(String mianTitle) {
            this.mianTitle = mianTitle;
        }

        public void setMultipleChoice(boolean multipleChoice) {
            this.multipleChoice = multipleChoice;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSchoolId(long schoolId) {
            this.schoolId = schoolId;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setVipDays(String vipDays) {
            this.vipDays = vipDays;
        }

        public void setVipTitle(String vipTitle) {
            this.vipTitle = vipTitle;
        }

        public void setWelfareId(long welfareId) {
            this.welfareId = welfareId;
        }

        public void setWelfareType(int welfareType) {
            this.welfareType = welfareType;
        }

        public void setUsed(boolean used) {
            isUsed = used;
        }

        public boolean isUsed() {
            return isUsed;
        }
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public String getMianTitle() {
        return mianTitle;
    }

    /**
     * Named getMultipleChoice here but isMultipleChoice in DataBean; both only return the stored
     * flag.
     */
    public boolean getMultipleChoice() {
        return multipleChoice;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getVipDays() {
        return vipDays;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public int getWelfareId() {
        return welfareId;
    }

    public int getWelfareType() {
        return welfareType;
    }

    public List<DataBean> getWelfareVos() {
        return welfareVos;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public void setMianTitle(String mianTitle) {
        this.mianTitle = mianTitle;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    /**
     * Takes an int, unlike DataBean.setSchoolId, which takes a long.
     */
    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public void setWelfareId(int welfareId) {
        this.welfareId = welfareId;
    }

    public void setWelfareType(int welfareType) {
        this.welfareType = welfareType;
    }

    public void setWelfareVos(List<DataBean> welfareVos) {
        this.welfareVos = welfareVos;
    }
}
