package com.velnotia.xpai.models;

/**
 * A video of a field category; team_id names its team.
 */
public class FieldMoiveVideo extends FieldTeam {
    public int dataid;
}
