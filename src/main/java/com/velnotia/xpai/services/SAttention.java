/*
 * Fetches paged lists of people and videos and publishes each parsed list as a MessageCenter
 * event. Every method builds an HttpUtil whose callback parses type 1 replies with fastjson. On
 * errorcode 99999 it maps each element of the result array into the model class and sends the list
 * under that method's success event; otherwise it sends errormsg as SYS_TOAST. The method then
 * posts a page number and a client user id. The four methods differ only in endpoint, element
 * class, event, and where the page and user id come from.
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
import com.velnotia.xpai.models.MConcernPeople;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注service
 */
public class SAttention {
    // 关注
    public static void deal(final MConcernPeople value) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        if (code == 99999) {
                            JSONArray jo = jobj.getJSONArray("result");
                            List<MConcernPeople> mlist = new ArrayList<>();
                            // An empty result array still sends an empty list. A missing one
                            // leaves jo null, so size() throws and the catch prints the error with
                            // no event.
                            for (int i = 0; i < jo.size(); i++) {
                                MConcernPeople info = jo.getObject(i, MConcernPeople.class);
                                mlist.add(info);
                            }
                            MessageCenter.sendMessage(Event.REQ_MY_ATTENTION_SUCCESS, mlist);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            // Failures are also logged through NLog here, unlike the other methods
                            // in this class.
                            NLog.o("mmmmmmmmm" + errormsg);
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        // Both page and user id come from the argument, so the listed user need not be the one in
        // RP.User; attentionPager is sent as pages.
        params.put("pages", value.attentionPager);
        params.put("clientuserid", value.getUser_id());
        http.postInThread("https://api.example/xpai_mobile/pages/user/fans_send.jsp", params);
    }
    public static void AttentionVideo(AttentionVideo value) {
        // Inside the callback, value is the reply string and shadows the AttentionVideo argument,
        // which is used only after the callback is built.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        if (code == 99999) {
                            JSONArray jo = jobj.getJSONArray("result");
                            List<AttentionVideo> mlist = new ArrayList<>();
                            for (int i = 0; i < jo.size(); i++) {
                                AttentionVideo info = jo.getObject(i, AttentionVideo.class);
                                mlist.add(info);
                            }
                            MessageCenter.sendMessage(Event.REQ_MY_ATTENTION_VIDEO_SUCCESS, mlist);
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
        Map<String, Object> params = new HashMap<>();
        // The page comes from the argument but the user id always comes from RP.User.
        params.put("pages", value.pages);
        params.put("clientuserid", RP.User.user_id);
        http.postInThread("https://api.example/xpai_mobile/pages/user/fans_send_video.jsp", params);

    }
    //推荐视频
    public static void  RecommendVideo(){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        if (code == 99999){
                            JSONArray jo = jobj.getJSONArray("result");
                            List<AttentionVideo> mlist = new ArrayList<>();
                            for (int i = 0; i <jo.size() ; i++) {
                                AttentionVideo info = jo.getObject(i,AttentionVideo.class);
                                mlist.add(info);
                            }
                            // Recommended videos parse into AttentionVideo exactly as the
                            // attention list does, but go out under their own event.
                            MessageCenter.sendMessage(Event.REQ_REMMEND_VIDEO_SUCCESS,mlist);

                        }else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String ,Object> params = new HashMap<>();
        // Page 1 and clientuserid -1 are fixed, so this request depends on no argument, RP.User
        // state or paging.
        params.put("pages",1);
        params.put("clientuserid",-1);
        http.postInThread("https://api.example/xpai_mobile/pages/tribe/recommend_video.jsp",params);
    }


     //圈子视频
    public static void BuluoVideo(AttentionVideo value) {
        // Same parsing as AttentionVideo except that the list is sent as
        // REQ_MY_BULUO_VIDEO_SUCCESS.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    try {

                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        if (code ==99999){
                            JSONArray jo  = jobj.getJSONArray("result");
                            List<AttentionVideo> mlist = new ArrayList<>();
                            for (int i = 0; i <jo.size() ; i++) {
                                AttentionVideo info = jo.getObject(i,AttentionVideo.class);
                                mlist.add(info);
                            }
                            MessageCenter.sendMessage(Event.REQ_MY_BULUO_VIDEO_SUCCESS, mlist);
                        }else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });
        Map<String ,Object> params = new HashMap<>();
        // The page requested is whatever value.pages holds at call time, with the user id taken
        // from RP.User.
        params.put("pages",value.pages);
        params.put("clientuserid",RP.User.user_id);
        http.postInThread("https://api.example/xpai_mobile/pages/tribe/my_tribe_video.jsp",params);

    }
}
