package com.velnotia.xpai.models;

/**
 * Paging of the likes received.
 */
public class MReceiveLove {
    public int pages = 1;
}
