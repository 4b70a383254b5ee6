/*
 * Settings holder with built-in defaults. The nickname, video, tribe and topic name length limits
 * are 10, allowUpVideoTopicCount is 4, noticeIntervalTime is 24, discusslength is 200, and
 * shareTitle has a fixed default. The remaining fields start at zero or null.
 */
package com.velnotia.xpai.models;

/**
 * 参数设置实体类
 */
public class parameterSetting {
    public int nickNameMaxLen=10;
    public int videoNameMaxLen=10;
    public int tribeNameMaxLen=10;
    public int topicNameMaxLen=10;
    public int allowUpVideoTopicCount=4;
    public int allowUpTribeCount;
    public String serchRecommend_video;
    public String serchRecommend_user;
    public String serchRecommend_tribe;
    public String environment;
    public String quPaiShowMusic;
    public int quPaiMinDuration;
    public int quPaiMaxDuration;
    public int shiChangeDefaultPage=0;
    public int shiChangeFenLeiLayout=0; //市场分类vp样式
    public int sheQuDefaultPage=0;
    public int noticeIntervalTime=24;
    public  int quPaiBitRate;
    public int followSystemFontSize;
    public  String  shareTitle="我正在观看视频";
    public  int discusslength=200;  //弹幕评论最大长度
}
