package com.velnotia.xpai.models;

/**
 * Paging of the followed users' videos.
 */
public class AttentionVideo {
    public int pages = 1;
}
