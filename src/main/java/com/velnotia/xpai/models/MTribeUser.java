package com.velnotia.xpai.models;

public class MTribeUser {
}
