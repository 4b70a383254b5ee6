package com.velnotia.xpai.models;

/**
 * A search: its words, type and page.
 */
public class MTopString {
    public String topicname;
    public String type;
    public int pages = 1;

    public String getTopicname() {
        return topicname;
    }

    public String getType() {
        return type;
    }
}
