/*
 * Holds one message's fields as sent; each has a getter except message_title. In AdaptersTest,
 * MessageAdapter shows a red dot when is_read is "0", and for type 9 it adds links and the
 * notification icon.
 */
package com.velnotia.xpai.models;

/**
 * A message to the user.
 */
public class MMessage {
    public String message_title;
    public String message_text;
    public String message_pic;
    public int message_type;
    public String is_read;
    public String create_time;

    public String getMessage_text() {
        return message_text;
    }

    public String getMessage_pic() {
        return message_pic;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getCreate_time() {
        return create_time;
    }
}
