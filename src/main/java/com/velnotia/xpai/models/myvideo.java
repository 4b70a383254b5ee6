package com.velnotia.xpai.models;

/**
 * Paging of a user's videos; userId 0 is the signed-in user.
 */
public class myvideo {
    public int pages = 1;
    public int userId;
}
