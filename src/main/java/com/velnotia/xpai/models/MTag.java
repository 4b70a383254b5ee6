package com.velnotia.xpai.models;

/**
 * A video label, as the server sends it; this code reads none of its fields.
 */
public class MTag {
}
