/*
 * Holds one apply record: an int state, the uername, an optype string and a long createAt. The
 * fields are public, and each accessor only reads or writes one of them.
 */
package com.ixvedex.wifi.net.resp;

public class ApplyDataResp {

    public int state;
    public String uername;
    public String optype;
    public long createAt;

    public long getCreateAt() {
        return createAt;
    }

    public String getOptype() {
        return optype;
    }

    public int getState() {
        return state;
    }

    public String getUername() {
        return uername;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUername(String uername) {
        this.uername = uername;
    }
}
