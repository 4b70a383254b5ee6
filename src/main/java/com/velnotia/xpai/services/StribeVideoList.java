/*
 * Loads a tribe's details, one page of its videos and its notices, and deletes a video from a
 * tribe. deal sends its arguments in the URL query with an empty body. It splits the reply into
 * two events: first the tribe with its videos, then the notice list. Every video it builds is
 * stamped with the tribe id, and dleteVideo posts that field back as tribeid.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MNotice;
import com.velnotia.xpai.models.MTribeVideo;
import com.velnotia.xpai.models.MUserTribeVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StribeVideoList {
    /**
     * triblid and pages go into the query string. For example, pages 2 and triblid 15 give
     * tribe_info.jsp?pages=2&tribe_id=15, with &clientuserid= and the user id appended when logged
     * in.
     */
    public static void deal(final int triblid, int pages)
    {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack(){
            @Override
            public void onHttpReceive(int type, String value) {

                if(type == 1)
                {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        // Only errorcode 99999 is success; a missing errorcode reads as 0 and
                        // takes the failure branch.
                        if(code == 99999)
                        {
                            JSONObject result = jobj.getJSONObject("result");
                            // Tribe fields are copied one by one from result.info. getIntValue
                            // leaves 0 for any missing count, relation or upload flag.
                            JSONObject jo = result.getJSONObject("info");
                            MUserTribeVideo info = new MUserTribeVideo();
                            info.setTribe_id(jo.getIntValue("tribe_id"));
                            info.setCreator_name(jo.getString("creator_name"));
                            info.setCreator_pic(jo.getString("creator_pic"));
                            info.setTribe_pic(jo.getString("tribe_pic"));
                            info.setIntroduction(jo.getString("introduction"));
                            info.setPeople_count(jo.getIntValue("people_count"));
                            info.setTribe_name(jo.getString("tribe_name"));
                            info.setVideo_count(jo.getIntValue("video_count"));
                            info.setUser_relation(jo.getIntValue("user_relation"));
                            info.isallowupload = jo.getIntValue("isallowupload");
                            JSONArray jbs = result.getJSONArray("video");
                            List<MTribeVideo> videos = new ArrayList<>();
                            for (int i = 0;i<jbs.size();i++ )
                            {
                                MTribeVideo video = jbs.getObject(i, MTribeVideo.class);
                                // Videos are mapped straight from JSON without the tribe id, so it
                                // is copied from info here; dleteVideo later posts this field.
                                video.tribeid = info.getTribe_id();
                                videos.add(video);
                            }
                            info.setVideos(videos);

                            // The tribe event is sent before the notices are read. A reply lacking
                            // newresult or tribe_notice therefore still delivers the tribe and its
                            // videos; the exception is swallowed and only the notice event is
                            // skipped.
                            MessageCenter.sendMessage(Event.REP_VIDEOTRIBE_LIST_SUCCESS,info);
                            List <MNotice> mNoticeList = new ArrayList<>();
                            jobj.getString("newresult");
                            JSONObject notice = jobj.getJSONObject("newresult");
                            JSONArray array  = notice.getJSONArray("tribe_notice");
                            for (int i = 0; i < array.size(); i++) {
                                MNotice mNotice = array.getObject(i, MNotice.class);
                                mNoticeList.add(mNotice);
                            }
                            MessageCenter.sendMessage(Event.REQ_AREA_NOTICE_SUCCESS, mNoticeList);
                        }
                        else
                        {
                            String errormsg = jobj.getString("errormsg");
                            // Failure is reported with the tribe-list failure event, and no notice
                            // event is sent.
                            MessageCenter.sendMessage(Event.REQ_TRIBE_LIST_FAIL, errormsg);
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        String url = "";
        // Only isLogin is checked here, with no test that the user id is positive.
        if(RP.User.isLogin)
            url = "https://app.example/xpai_mobile/pages/tribe/tribe_info.jsp"+"?pages="+pages+"&tribe_id="+triblid+"&clientuserid="+RP.User.user_id;
        else
            url = "https://app.example/xpai_mobile/pages/tribe/tribe_info.jsp"+"?pages="+pages+"&tribe_id="+triblid;
        // The parameter map is empty because every field is already in the URL.
        http.postInThread(url, new HashMap<String, Object>());
    }

    /**
     * Removes one video from the tribe named by its tribeid field, acting as the logged-in user.
     * Success sends an event with no payload; a server error becomes a toast.
     */
    public static void dleteVideo(MTribeVideo mTribeVideo) {

            HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack(){
                @Override
                public void onHttpReceive(int type, String value) {

                    if(type == 1)
                    {
                        try {
                            JSONObject jobj = JSON.parseObject(value);
                            // A reply without an errorcode key sends no event at all.
                            if(jobj.containsKey("errorcode"))
                            {
                                if(jobj.getIntValue("errorcode") == 99999)
                                {
                                    MessageCenter.sendMessage(Event.REP_S_DETELE_TRIBLE_VIDEO_SUCCESS,null);
                                }
                                else
                                {
                                    String errormssage = jobj.getString("errormsg");
                                    MessageCenter.sendMessage(Event.SYS_TOAST,errormssage);
                                }
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });

            Map<String,Object> params = new HashMap<>();
            params.put("clientuserid",RP.User.user_id);
            params.put("videoid",mTribeVideo.getVideo_id());
            params.put("tribeid",mTribeVideo.tribeid);

            params.put("type",1);
            http.postInThread("https://app.example/xpai_mobile/pages/tribe/tribe_chief_manage.jsp", params);

    }
}
