package com.velnotia.xpai.models;

/**
 * A field category and the page to load.
 */
public class FieldMoive {
    public int category_id;
    public int pages = 1;
}
