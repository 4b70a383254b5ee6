/*
 * Holds one draft's data in public fields with a few accessors; copyDBData brings a saved record's
 * stored fields onto this instance and leaves its name, dir, video_path, time, thumbnils and
 * context as they are.
 */
package com.velnotia.xpai.models;

import android.content.Context;

/**
 * A recorded video kept on the device: its folder (named after the draft) and its stored fields.
 */
public class MDraft {
    public int keyid;
    /**
     * The default name is "draft" plus the creation time in milliseconds, so drafts made in
     * different milliseconds get different names, while two made in the same millisecond share
     * one.
     */
    public String name = "draft" + System.currentTimeMillis();
    public String dir;
    public String video_path;
    public String time;
    public String[] thumbnils;
    public int thumbnil_index;
    public String descript;
    public String videotopic;
    /**
     * tribeId defaults to the four-letter string "null", not a null reference, so a check for no
     * tribe must compare text.
     */
    public String tribeId = "null";
    /**
     * cutpicname starts empty rather than null.
     */
    public String cutpicname = "";
    public String videoproportion;
    public String video_playtime;
    public Context context;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String[] getThumbnils() {
        return thumbnils;
    }

    public void setThumbnils(String[] thumbnils) {
        this.thumbnils = thumbnils;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Takes the fields stored in the database from saved.
     */
    public void copyDBData(MDraft saved) {
        keyid = saved.keyid;
        descript = saved.descript;
        videotopic = saved.videotopic;
        tribeId = saved.tribeId;
        cutpicname = saved.cutpicname;
        videoproportion = saved.videoproportion;
        video_playtime = saved.video_playtime;
        thumbnil_index = saved.thumbnil_index;
    }
}
