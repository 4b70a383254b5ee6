package com.velnotia.xpai.models;

/**
 * The user's push switches, 1 on and 0 off.
 */
public class NoticeSwitch {
    public int isallow_pushmessage;
    public int isallow_pushcall;
    public int isallow_pushcomment;
    public int isallow_pushreviewed;
    public int isallow_pushfans;
    public int isallow_pushinvitate;
    public int isallow_pushtribevideo;
}
