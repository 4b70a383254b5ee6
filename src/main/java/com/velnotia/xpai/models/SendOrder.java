/*
 * Mutable record of an initiated order. It has the same contact, team and status strings as
 * ReceiveOrder, plus team_introduction and mark_count. pages starts at 1 and mark_count starts at
 * 0.
 */
package com.velnotia.xpai.models;

/**
 * 发起订单实体类
 */
public class SendOrder {
    public int pages=1;
    public  String contact_username;
    public String create_time;
    public  String contact_name;
    public  String contact_email;
    public  String contact_phone;
    public  String evaluate_abs;
    public  String isread;
    public  String contact_abs;
    public  String contact_pic;
    public  String contact_userid;
    public  String status;
    public  String order_id;
    public  String team_name;
    public  String team_id;
    public  String team_pic;
    public  String team_introduction;
    public int showtime;
    public int mark_count=0;
}
