package com.velnotia.xpai.models;

/**
 * A video of a tribe.
 */
public class MTribeVideo {
    public int video_id;
    public int tribeid;

    public int getVideo_id() {
        return video_id;
    }
}
