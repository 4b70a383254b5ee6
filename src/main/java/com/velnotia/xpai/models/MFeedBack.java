package com.velnotia.xpai.models;

/**
 * A piece of feedback.
 */
public class MFeedBack {
    public String problem;
    public String advice;
    public String contactWay;
}
