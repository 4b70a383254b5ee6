package com.velnotia.xpai.models;

/**
 * A pushed web page.
 */
public class pushWebView {
    public String title;
    public String message;
    public String url;
    public String pic_path;
}
