package com.velnotia.xpai.models;

/**
 * A video in a list and where it was listed.
 */
public class MVideo {
    public int dataid;
    public int orderno;
    public int sourcetype;
    public int sourceid;

    public int getDataid() {
        return dataid;
    }

    public int getOrderno() {
        return orderno;
    }
}
