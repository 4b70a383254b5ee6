/*
 * Plain holder for a client user id and per-category notice counts, all public int fields.
 */
package com.velnotia.xpai.models;

public class AllMessage {
    public  int clentuser_id;
    public  int notice_count;
    public  int notice_dz;
    public  int notice_discuss;
    public  int notice_followed;
    public  int notice_message;
    public  int notice_order;

}
