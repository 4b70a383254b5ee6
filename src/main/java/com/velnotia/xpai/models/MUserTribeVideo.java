/*
 * Describes a tribe from the user's side: its name, picture, introduction, creator, member and
 * video counts, the user's relation to it, upload permission and a list of MTribeVideo. Only
 * tribe_id, tribe_name and user_relation can be read through getters; everything else is read as a
 * field.
 */
package com.velnotia.xpai.models;

import java.util.List;

/**
 * A tribe as the user sees it, with its videos.
 */
public class MUserTribeVideo {
    public int tribe_id;
    public String tribe_name;
    public String tribe_pic;
    public String introduction;
    public String creator_name;
    public String creator_pic;
    public int people_count;
    public int video_count;
    public int user_relation;
    /**
     * setVideos stores the list reference it is given, so later changes to that list show up here
     * too.
     */
    public List<MTribeVideo> videos;
    /**
     * isallowupload has neither a getter nor a setter, so it is set and read only as a field.
     */
    public int isallowupload;

    public int getTribe_id() {
        return tribe_id;
    }

    public void setTribe_id(int tribe_id) {
        this.tribe_id = tribe_id;
    }

    public String getTribe_name() {
        return tribe_name;
    }

    public void setTribe_name(String tribe_name) {
        this.tribe_name = tribe_name;
    }

    public void setTribe_pic(String tribe_pic) {
        this.tribe_pic = tribe_pic;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setCreator_pic(String creator_pic) {
        this.creator_pic = creator_pic;
    }

    public void setPeople_count(int people_count) {
        this.people_count = people_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getUser_relation() {
        return user_relation;
    }

    public void setUser_relation(int user_relation) {
        this.user_relation = user_relation;
    }

    public void setVideos(List<MTribeVideo> videos) {
        this.videos = videos;
    }
}
