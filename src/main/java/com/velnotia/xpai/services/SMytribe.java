/*
 * Loads tribe lists and tribe videos page by page; each method pairs an HttpUtil callback with a
 * parameter map sent through postInThread. Replies are parsed with fastjson, and only errorcode
 * 99999 counts as success. On success, every result element is mapped to MTribe or AttentionVideo
 * and the list is posted through MessageCenter. deal and dealPeople share one endpoint and one
 * pair of events and differ in whose id and which type flag they send, while dealUpload and
 * dealMyTribesVideos report failures as SYS_TOAST. Exceptions during parsing are printed, and no
 * event follows them.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.models.AttentionVideo;
import com.velnotia.xpai.models.MTribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMytribe {

    /**
     * 获取我的部落
     */
    public static void deal(final int pages, final Integer type) {

        // Inside the callback, type is the response-type parameter, which shadows the method's
        // Integer type; the tribe type argument is read only when params is built below.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {

                List<MTribe> list = new ArrayList<>();

                NLog.o("nnnnnnnnn");

                if (type == 1) {


                    try {
                        JSONObject jobj = JSON.parseObject(value);

                        // A missing errorcode reads as 0 and takes the failure branch, which posts
                        // errormsg on REQ_TRIBE_LIST_FAIL.
                        if (jobj.getIntValue("errorcode") == 99999) {
                            // 成功

                            String result = jobj.getString("result");
                            NLog.o("ggggg" + result);

                            JSONArray arrays = jobj.getJSONArray("result");
                            for (int i = 0; i < arrays.size(); i++) {
                                MTribe mc = arrays.getObject(i, MTribe.class);
                                // Each MTribe is stamped with the requested page, so the page
                                // number travels inside the list, which is the event's only
                                // payload.
                                mc.page_current_=pages;
                                list.add(mc);
                            }
                            MessageCenter.sendMessage(Event.REQ_MYTRIBE_LIST_SUCCESS,list);

                        } else {

                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REQ_TRIBE_LIST_FAIL, errormsg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        params.put("pages", pages);
        // Only 1 is passed through and any other value is sent as 0: type 1 sends 1, type 2 sends
        // 0.
        if (type==1){
            params.put("type", type);
        }else {
            params.put("type", 0);
        }

        http.postInThread("https://api.example/xpai_mobile/pages/tribe/my_tribe.jsp", params);

    }

    //获取上传过视频的部落
    public static void dealUpload (){
        // Lists the tribes the current user uploaded videos to, always requesting page 1. Success
        // posts REQ_UPLOADVIDEO_LIST_SUCCESS, while failure shows the server's errormsg as
        // SYS_TOAST rather than posting a dedicated fail event.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {

                List<MTribe> list = new ArrayList<>();
                NLog.o("nnnnnnnnn");

                if (type == 1){

                    try {
                        JSONObject jobj = JSON.parseObject(value);

                        if (jobj.getIntValue("errorcode") == 99999) {
                            // 成功

                            String result = jobj.getString("result");
                            NLog.o("ggggg" + result);

                            JSONArray arrays = jobj.getJSONArray("result");
                            for (int i = 0; i < arrays.size(); i++) {
                                MTribe mc = arrays.getObject(i, MTribe.class);

                                list.add(mc);
                            }
                            MessageCenter.sendMessage(Event.REQ_UPLOADVIDEO_LIST_SUCCESS,list);

                        } else {

                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        params.put("pages", 1);
        http.postInThread("https://api.example/xpai_mobile/pages/tribe/my_upload_tribe.jsp", params);
    }

    /**
     * 他的部落
     * type=0
     */
    public static void dealPeople(final MTribe vaule) {

        // Lists another user's tribes from the same endpoint as deal, with type forced to 0; the
        // owner and page come from the argument's userId and page_current_.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {

                List<MTribe> list = new ArrayList<>();

                NLog.o("nnnnnnnnn");

                if (type == 1) {

                    try {
                        JSONObject jobj = JSON.parseObject(value);

                        if (jobj.getIntValue("errorcode") == 99999) {
                            // 成功

                            String result = jobj.getString("result");
                            NLog.o("ggggg" + result);

                            JSONArray arrays = jobj.getJSONArray("result");
                            for (int i = 0; i < arrays.size(); i++) {
                                MTribe mc = arrays.getObject(i, MTribe.class);

                                list.add(mc);
                            }
                            // This is the same REQ_MYTRIBE_LIST_SUCCESS event that deal posts, so
                            // a listener cannot tell from the event alone which request produced
                            // the list. Unlike deal, this method does not set page_current_ on the
                            // returned items.
                            MessageCenter.sendMessage(Event.REQ_MYTRIBE_LIST_SUCCESS,list);

                        } else {

                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REQ_TRIBE_LIST_FAIL, errormsg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", vaule.userId);
        params.put("pages", vaule.page_current_);
        params.put("type", 0);

        http.postInThread("https://api.example/xpai_mobile/pages/tribe/my_tribe.jsp", params);

    }


    /**
     * 部落的视频
     */
    public static  void dealMyTribesVideos(final int pages) {
        // Lists videos from the current user's tribes for one page. Each AttentionVideo gets pages
        // set to the requested page before REQ_MYTRIBE_TYPE_VIDEO_LIST_SUCCESS is posted.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {

                List<AttentionVideo> list = new ArrayList<>();
                NLog.o("nnnnnnnnn");

                if (type == 1) {

                    try {
                        JSONObject jobj = JSON.parseObject(value);

                        if (jobj.getIntValue("errorcode") == 99999) {
                            // 成功

                            JSONArray jo = jobj.getJSONArray("result");
                            List<AttentionVideo> mlist = new ArrayList<>();

                            for (int i = 0; i < jo.size(); i++) {
                                AttentionVideo info = jo.getObject(i, AttentionVideo.class);
                                info.pages = pages;
                                mlist.add(info);
                            }
                            MessageCenter.sendMessage(Event.REQ_MYTRIBE_TYPE_VIDEO_LIST_SUCCESS, mlist);


                        } else {
                            String errormsg = jobj.getString("errormsg");
                            // A failure is shown as a toast, and no list event is posted for it.
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        params.put("pages", pages);

        http.postInThread("https://api.example/xpai_mobile/pages/tribe/my_tribe_video.jsp", params);

    }

}
