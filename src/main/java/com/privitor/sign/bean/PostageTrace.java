package com.privitor.sign.bean;

/**
 * One step of a parcel's trace, oldest first as the server sends them.
 */
public class PostageTrace {
    private String AcceptTime;
    private String AcceptStation;

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }
}
