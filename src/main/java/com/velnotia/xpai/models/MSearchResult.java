package com.velnotia.xpai.models;

/**
 * A search hit, as the server sends it; this code reads none of its fields.
 */
public class MSearchResult {
}
