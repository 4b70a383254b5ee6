package com.velnotia.xpai.models;

/**
 * The device that asks for the newest version.
 */
public class TelePhone_Version {
    public String eq_type;
    public String phone_version;
    public String model;
    public String android_brand;
    public String android_mac;
    public String longitude;
    public String latitude;
    public String palylistinfo;
}
