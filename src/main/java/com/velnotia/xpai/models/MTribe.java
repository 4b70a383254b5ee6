/*
 * Holds a tribe's id, name, introduction, picture file and Context, each with a getter, plus
 * isallowupload, the member page and a user id, which are reached only as fields.
 */
package com.velnotia.xpai.models;

import android.content.Context;
import java.io.File;

/**
 * A tribe and the page of its members.
 */
public class MTribe {
    public int tribe_id;
    public String tribe_name;
    public String introduction;
    public File tribePicFile;
    public Context context;
    public int isallowupload;
    /**
     * Paging starts at page 1.
     */
    public int page_current_ = 1;
    public int userId;

    public int getTribe_id() {
        return tribe_id;
    }

    public String getTribe_name() {
        return tribe_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public File getTribePicFile() {
        return tribePicFile;
    }

    public Context getContext() {
        return context;
    }
}
