package com.velnotia.xpai.models;

/**
 * A field team and the page of its videos.
 */
public class FieldTeam {
    public String team_id;
    public String team_name;
    public String team_introduction;
    public String pic_path;
    public int pages = 1;
}
