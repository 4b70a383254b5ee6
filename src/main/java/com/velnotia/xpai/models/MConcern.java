package com.velnotia.xpai.models;

/**
 * A user the signed-in user follows, as the server sends it; this code reads none of its fields.
 */
public class MConcern {
}
