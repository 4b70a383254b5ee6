package com.velnotia.xpai.models;

/**
 * A member of a tribe, as the server sends it; this code reads none of its fields.
 */
public class MTribeUser {
}
