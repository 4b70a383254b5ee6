package com.velnotia.xpai.models;

/**
 * A follower of the signed-in user, as the server sends it; this code reads none of its fields.
 */
public class MFans {
}
