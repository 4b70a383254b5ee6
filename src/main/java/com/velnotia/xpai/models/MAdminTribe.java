package com.velnotia.xpai.models;

/**
 * A tribe invitation: the tribe and the invited user.
 */
public class MAdminTribe {
    public int tribe_id;
    public String tribe_name;
    public int to_user_id;

    public int getTribe_id() {
        return tribe_id;
    }

    public String getTribe_name() {
        return tribe_name;
    }
}
