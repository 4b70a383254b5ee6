/*
 * Fetches profile lists from the server: uploaded videos, the dz, sc and zf video relation lists,
 * received comments, follows, fans and received likes. Each method builds an HttpUtil whose
 * callback parses the JSON reply with fastjson. On success it maps every element of the result
 * array to a model class and posts the list on a success event; otherwise it posts the errormsg
 * text on a failure event through MessageCenter. The request is sent only after that callback is
 * set up, by filling a parameter map and calling postInThread. No method returns data, so callers
 * must listen for the matching REP_S_ event pair.
 */
package com.velnotia.xpai.services;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.models.MCommentToSb;
import com.velnotia.xpai.models.MConcern;
import com.velnotia.xpai.models.MFans;
import com.velnotia.xpai.models.MLike;
import com.velnotia.xpai.models.MReceiveLove;
import com.velnotia.xpai.models.MUser;
import com.velnotia.xpai.models.MmyVideos;
import com.velnotia.xpai.models.myvideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMine {

    /**
     * Requests one page of uploaded videos for video.userId, or for RP.User.user_id when userId is
     * 0, and reports the outcome on REP_S_MYVIDEOSLIST_SUCCESS or REP_S_MYVIDEOSLIST_FAIL.
     */
    public void MyvideosList(myvideo video) {

        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {

                // The loading indicator is hidden before the type check, so it is dismissed even
                // when the callback carries no usable reply.
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                // Only callback type 1 carries a body that this code parses; any other type ends
                // here with no result event.
                if (type != 1) {
                    return;
                }
                NLog.i(value);

                JSONObject jobj = null;
                try {
                    jobj = JSON.parseObject(value);
                    // 99999 is the only errorcode treated as success; a reply without errorcode
                    // reads as 0 through getIntValue and lands in the failure branch.
                    if (jobj.getIntValue("errorcode") == 99999) {

                        // 成功
                        JSONArray jo = jobj.getJSONArray("result");
                        List<MmyVideos> mlist = new ArrayList<>();
                        for (int i = 0; i < jo.size(); i++) {
                            // Each array element is bound to MmyVideos, and the list keeps the
                            // server's order.
                            MmyVideos info = jo.getObject(i, MmyVideos.class);
                            mlist.add(info);
                        }

                        MessageCenter.sendMessage(Event.REP_S_MYVIDEOSLIST_SUCCESS, mlist);

                    } else {
                        MessageCenter.sendMessage(Event.REP_S_MYVIDEOSLIST_FAIL, jobj.getString("errormsg"));
                    }

                } catch (Exception e) {
                    // Parse and mapping errors are only printed, so listeners receive neither a
                    // success nor a failure event for this reply.
                    e.printStackTrace();
                }

            }

        });

        Map<String, Object> params = new HashMap<String, Object>();
        // A userId of 0 selects the current user: with userId 0 and user_id 15 the request sends
        // clientuserid 15, while userId 8 sends 8.
        if (video.userId != 0) {
            params.put("clientuserid", video.userId);
        } else {
            params.put("clientuserid", RP.User.user_id);
        }
        // localuserid names the viewer separately from the profile owner; it is the string -1
        // unless isLogin is true and user_id is positive, so a logged-out session and a user_id of
        // 0 both send -1.
        if (RP.User.isLogin&&RP.User.user_id>0){
            params.put("localuserid",RP.User.user_id );
        }else {
            params.put("localuserid", "-1");
        }
        params.put("pages", video.pages);
        http.postInThread("https://api.example/xpai_mobile//pages/user/user_video.jsp", params);

    }

    /**
     * 我的喜欢的视频
     */
    public static void  getMyLikeVideo(Integer pages){

        // Replies are parsed outside any try block here, and only callback type 1 is handled.
        HttpUtil http =  new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    // A reply without an errorcode key is dropped with no event, while a code
                    // other than 99999 posts errormsg on REP_S_MYLIKEVIDEO_FAIL.
                    if (jobj.containsKey("errorcode")){
                    if (jobj.getIntValue("errorcode")==99999){
                        JSONArray arrays = jobj.getJSONArray("result");
                        Log.e("JSON",arrays.toString()+"OOOOO");
                        List<MLike> list = new ArrayList<>();
                        // An empty result array still posts REP_S_MYLIKEVIDEO_SUCCESS, with an
                        // empty list.
                        if (arrays.size()>0){
                            for (int i =0;i<arrays.size();i++){
                                list.add( arrays.getObject(i, MLike.class));
                            }
                        }
                        MessageCenter.sendMessage(Event.REP_S_MYLIKEVIDEO_SUCCESS,list);//视频喜欢成功
                    }else {
                        MessageCenter.sendMessage(Event.REP_S_MYLIKEVIDEO_FAIL,jobj.getString("errormsg"));
                    }
                    }
                }
            }
        });



        // The single Integer argument is sent as clientuserid with relation type dz; unlike the sc
        // and zf requests, no pages field is sent.
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",pages);//用户id
        params.put("relationtype","dz");
        http.postInThread("https://api.example/xpai_mobile/pages/user/user_video_relation.jsp",params);



    }

    /**
     * 我的收藏
     */
    public static void getCoolectVideo(MCommentToSb value){

        // Inside the callback the String parameter value shadows the MCommentToSb argument, so
        // value there is the raw reply text; only value.pages, read outside the callback, comes
        // from the argument.
        HttpUtil http =  new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode")==99999){
                                JSONArray arrays = jobj.getJSONArray("result");
                                List<MLike> list = new ArrayList<>();
                                if (arrays.size()>0){
                                    for (int i = 0;i<arrays.size(); i++){
                                        list.add(arrays.getObject(i,MLike.class));
                                    }
                                }
                                // An empty result still counts as success and posts an empty MLike
                                // list.
                                MessageCenter.sendMessage(Event.REP_S_COOLECT_SUCCESS,list);
                            }else {
                                MessageCenter.sendMessage(Event.REP_S_COOLECT_FAIL,jobj.getString("errormsg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        Map<String,Object> params = new HashMap<>();
        // The owner is always RP.User.user_id here, so this request cannot list another user's sc
        // items; relation type sc selects the list on the shared relation endpoint.
        params.put("clientuserid",RP.User.user_id);
        params.put("relationtype","sc");
        params.put("pages",value.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/user/user_video_relation.jsp",params);
    }

    /**
     * 收到的评论
     */
    public static void getCommentToSb(MCommentToSb value){
        // Lists received comments for RP.User.user_id, paged by value.pages. The MCommentToSb
        // argument type is also the element type the reply is mapped into.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {

                if (type == 1){
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        // A reply without errorcode produces no event at all, while a code other
                        // than 99999 posts errormsg on REP_S_MYCOMMENTTOSB_FAIL.
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode")==99999){
                                JSONArray arrays = jobj.getJSONArray("result");
                                Log.e("json9",arrays.toString());
                                List<MCommentToSb> list = new ArrayList<>();
                                for (int i = 0;i<arrays.size();i++){
                                    list.add(arrays.getObject(i,MCommentToSb.class));
                                }
                                MessageCenter.sendMessage(Event.REP_S_MYCOMMENTTOSB_SUCCESS,list);
                            }else {
                                MessageCenter.sendMessage(Event.REP_S_MYCOMMENTTOSB_FAIL,jobj.getString("errormsg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("pages",value.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/user/discuss_receive.jsp",params);
    }

    /**
     * 我的关注
     */
    public static void  getMyConcern(Integer value){
        // Lists follows for the user id passed in, with no page sent; events are posted only when
        // the reply holds an errorcode key.
        HttpUtil http =  new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode")==99999){
                                JSONArray arrays = jobj.getJSONArray("result");
                                List<MConcern> list = new ArrayList<>();
                                for (int i =0;i<arrays.size();i++){
                                    list.add(arrays.getObject(i, MConcern.class));
                                }
                                MessageCenter.sendMessage(Event.REP_S_MYCONCERN_SUCCESS,list);
                            }else {
                                MessageCenter.sendMessage(Event.REP_S_MYCONCERN_FAIL,jobj.getString("errormsg"));
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",value);//我的关注---
        http.postInThread("https://api.example/xpai_mobile/pages/user/fans_send.jsp",params);
    }

    /**
     * 我的粉丝
     */
    public static  void  getMyFans(MUser myFans){
        // Lists fans of the user held in the MUser argument, for page myFans.pages, mapped to
        // MFans.
        HttpUtil http =  new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode")==99999){
                                JSONArray arrays = jobj.getJSONArray("result");
                                List<MFans> list = new ArrayList<>();
                                for (int i =0;i<arrays.size();i++){
                                    list.add(arrays.getObject(i,MFans.class ));
                                }
                                MessageCenter.sendMessage(Event.REP_S_MYFANS_SUCCESS,list);
                            }else {
                                MessageCenter.sendMessage(Event.REP_S_MYFANS_FAIL,jobj.getString("errormsg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        // Either branch sends the owner id from the argument: getClientuserID() 7 with user_id 42
        // sends 7, and when both are 42 the else branch sends user_id, which is also 42.
        if (myFans.getClientuserID()!= RP.User.user_id){
            params.put("clientuserid",myFans.getClientuserID());//获取我的粉丝---
        }else {
            params.put("clientuserid",RP.User.user_id);//获取我的粉丝---
        }
        // The page comes from the same MUser object, so the caller sets both the owner and the
        // page on one value.
        params.put("pages",myFans.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/user/fans_receive.jsp",params);
    }

    /**
     * 我转发的视频 - -- ----
     */

    public static void  getMyForwardVideo(myvideo value){
        // Lists zf-relation videos for value.userId on the same relation endpoint as the dz and sc
        // requests, with the results also mapped to MLike.
        HttpUtil http =  new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        Log.e("KKKKKK",jobj.toString()+"");
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode")==99999){
                                JSONArray arrays = jobj.getJSONArray("result");
                                List<MLike> list  = new ArrayList<>();
                                for (int i = 0;i<arrays.size();i++){
                                list.add(arrays.getObject(i,MLike.class));

                                }
                                MessageCenter.sendMessage(Event.REP_S_MYFORWARD_SUCCESS,list);
                            }else {
                                MessageCenter.sendMessage(Event.REP_S_MYFORWARD_FAIL,jobj.getString("errormsg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",value.userId);//我转发的视频---
        params.put("relationtype","zf");
        params.put("pages",value.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/user/user_video_relation.jsp",params);
    }

    /**
     * 收到的赞  点赞
     */
    public static void getReceiveLove(MReceiveLove value){
        // Lists received likes for RP.User.user_id. The MReceiveLove argument supplies only its
        // pages value and is also the element type of the returned list.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);

                        Log.e("JSON","LLLLL"+jobj.toString()+"");
                        // Without an errorcode key neither REP_S_RECEIVELOVE event is posted.
                        if (jobj.containsKey("errorcode")) {
                            if (jobj.getIntValue("errorcode") == 99999) {
                                JSONArray arrays = jobj.getJSONArray("result");
                                Log.e("JSON","LLLLL"+arrays.toString());
                                List<MReceiveLove> list = new ArrayList<>();
                                for (int i = 0;i<arrays.size();i++){

                                    list.add(arrays.getObject(i,MReceiveLove.class));

                                }
                                MessageCenter.sendMessage(Event.REP_S_RECEIVELOVE_SUCCESS,list);
                            }else {
                                MessageCenter.sendMessage(Event.REP_S_RECEIVELOVE_FAIL,jobj.getString("errormsg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid", RP.User.user_id);//当前用户的这APP的user_id
        params.put("pages",value.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/user/dz_receive.jsp",params);
    }


}
