package com.velnotia.xpai.models;

/**
 * Paging of a user's follows.
 */
public class MConcernPeople {
    public int user_id;
    public int attentionPager = 1;

    public int getUser_id() {
        return user_id;
    }
}
