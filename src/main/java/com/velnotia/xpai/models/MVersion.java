package com.velnotia.xpai.models;

/**
 * The newest version of the app.
 */
public class MVersion {
    public String version_code;
    public String update_descript;
    public Integer update_type;
    public String version_address;
}
