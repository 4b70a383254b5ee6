package com.velnotia.xpai.models;

public class MmyVideos {
}
