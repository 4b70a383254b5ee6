/*
 * Four strings with getters: a notice's title, body, target address and picture path, kept exactly
 * as set with no checks.
 */
package com.velnotia.xpai.models;

/**
 * A notice that links to a web page.
 */
public class MNotice {
    public String url_title;
    public String contents;
    public String url;
    public String data_picPath;

    public String getUrl_title() {
        return url_title;
    }

    public String getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public String getData_picPath() {
        return data_picPath;
    }
}
