package com.velnotia.xpai.models;

/**
 * Paging of the comments to other users.
 */
public class MCommentToSb {
    public int pages = 1;
}
