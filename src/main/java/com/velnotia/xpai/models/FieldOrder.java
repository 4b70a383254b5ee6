package com.velnotia.xpai.models;

/**
 * An order for a field team.
 */
public class FieldOrder {
    public String teamid;
    public String contact_name;
    public String contact_phone;
    public String contact_email;
    public String contact_abs;
    public String lower_price;
    public String uper_price;
}
