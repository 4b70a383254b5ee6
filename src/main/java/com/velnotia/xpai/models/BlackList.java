package com.velnotia.xpai.models;

/**
 * A user to block or unblock (type), and the page of the black list.
 */
public class BlackList {
    public int user_id;
    public int type;
    public int pages = 1;
}
