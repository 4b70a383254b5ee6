/*
 * Mutable record of one order, with contact, team, status and read fields held as strings. pages
 * starts at 1 and showtime is an int.
 */
package com.velnotia.xpai.models;

public class ReceiveOrder {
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
    public int showtime;
}
