package com.velnotia.xpai.models;

/**
 * A comment on a video; pagges is the page it was loaded with.
 */
public class MComment {
    public int dataid;
    public int okorcancel;
    public int pagges;
}
