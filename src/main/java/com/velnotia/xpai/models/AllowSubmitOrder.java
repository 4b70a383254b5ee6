package com.velnotia.xpai.models;

/**
 * Whether an order may be submitted to a team, as the server sends it; this code reads none of its fields.
 */
public class AllowSubmitOrder {
}
