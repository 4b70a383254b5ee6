package com.velnotia.xpai.models;


/**
 * A video being played, and what the user does to it (comment, report, share).
 */
public class MVideoInfo {
    public int videoid;
    public int dataid;
    public String usernickname;
    public int upload_clientuserid;
    public String videonameoriginal;
    public String videoproportion;
    public int pages = 1;
    public String comment_;
    public int comment_type;
    public String commentName;
    public String callclientuserids;
    public int firstparentdataid;
    public int lastparentdataid;
    public int denounceto;
    public String report;
    public String shareQudao;

    public int getVideoid() {
        return videoid;
    }

    public String getUsernickname() {
        return usernickname;
    }
}
