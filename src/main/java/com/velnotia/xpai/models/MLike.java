/*
 * Four strings with getters only; nothing is parsed here, so creattime keeps whatever text format
 * the server sent.
 */
package com.velnotia.xpai.models;

/**
 * A liked or collected video.
 */
public class MLike {
    public String usernickname;
    public String creattime;
    public String poname;
    public String thumbnaildownloadpath;

    public String getUsernickname() {
        return usernickname;
    }

    public String getCreattime() {
        return creattime;
    }

    public String getPoname() {
        return poname;
    }

    public String getThumbnaildownloadpath() {
        return thumbnaildownloadpath;
    }
}
