package com.velnotia.xpai.models;

/**
 * An answer to a tribe upload request.
 */
public class Sure_Request_Tribe {
    public int messageid;
    public int is_reply;
    public int tribe_id;
    public String tribe_name;
}
