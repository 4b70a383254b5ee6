package com.velnotia.xpai.models;

/**
 * A video of a user, as the server sends it; this code reads none of its fields.
 */
public class MmyVideos {
}
