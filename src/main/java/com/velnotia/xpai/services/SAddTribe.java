/*
 * Sends tribe requests and reports the results as MessageCenter events: join or leave, edit
 * details, fetch an MAdminTribe list, send an invite, and reply to a tribe message. Each public
 * static method builds a new HttpUtil around an anonymous callback, fills a map from its argument
 * and from RP.User, then posts the map to its endpoint. The callback parses the reply with
 * fastjson and treats errorcode 99999 as success. Other codes mostly send errormsg as a toast or
 * failure event. Any exception while parsing is caught and printed, so a malformed reply sends no
 * event.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MAdminTribe;
import com.velnotia.xpai.models.MTribe;
import com.velnotia.xpai.models.MUserTribeVideo;
import com.velnotia.xpai.models.Sure_Request_Tribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子设置service
 */
public class SAddTribe {
    /**
     * Expects an MUserTribeVideo. The cast happens after the callback is built, so an argument of
     * any other type throws ClassCastException here and nothing is posted.
     */
    public static void deal(Object value) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                // Only callback type 1 is parsed; any other type returns without an event, in
                // every callback in this class.
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        // On 99999 the result object is copied field by field into a fresh
                        // MUserTribeVideo. Listeners therefore get the server's user_relation,
                        // counts and upload flag rather than the object that was sent.
                        if (code == 99999) {
                            JSONObject jo = jobj.getJSONObject("result");
                            MUserTribeVideo info = new MUserTribeVideo();
                            info.setTribe_id(jo.getIntValue("tribe_id"));
                            info.setCreator_name(jo.getString("creator_name"));
                            info.setCreator_pic(jo.getString("creator_pic"));
                            info.setIntroduction(jo.getString("introduction"));
                            info.setPeople_count(jo.getIntValue("people_count"));
                            info.setTribe_name(jo.getString("tribe_name"));
                            info.setVideo_count(jo.getIntValue("video_count"));
                            info.setUser_relation(jo.getIntValue("user_relation"));
                            // isallowupload is a public field set directly; like the other
                            // getIntValue reads, an absent key becomes 0.
                            info.isallowupload = jo.getIntValue("isallowupload");
                            MessageCenter.sendMessage(Event.REQ_ADDRIBE_LIST_SUCCESS, info);

                        } else {
                            String errormsg = jobj.getString("errormsg");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        MUserTribeVideo mt;
        mt = (MUserTribeVideo) value;
        Map<String, Object> params = new HashMap<>();
        // tribe_id and tribe_name come from the argument, while the nickname and client user id
        // are read from RP.User when the request is built.
        params.put("tribe_id", mt.getTribe_id());
        // 圈子名称
        params.put("tribe_name", mt.getTribe_name());
        params.put("usernickname", RP.User.user_name);
        // 用户id
        params.put("clientuserid", RP.User.user_id);
        int userRelation = mt.getUser_relation();
        // The mapping is inverted: relation 2 sends in_or_out 0 and relation 1 sends in_or_out 1.
        // Any other relation, such as 0, sends no in_or_out key at all.
        if (userRelation == 2) {
            params.put("in_or_out", 0);
        }
        if (userRelation == 1) {
            params.put("in_or_out", 1);
        }
        // 添加圈子用户/取消用户与圈子的关系
        http.postInThread("https://api.example/xpai_mobile/pages/tribe/joinorexit_tribe.jsp", params);
    }
    //修改圈子的信息、
    public static void ReviseTribe(final MTribe tribe) {
        // On 99999 the revise success event carries no payload; any other code reuses the
        // create-tribe failure event with errormsg as payload.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");

                        if (code == 99999) {
                            MessageCenter.sendMessage(Event.REQ_REVISEADDTRIBE_INFO_SUCCESS, null);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REQ_CREATE_TRIBE_REQUEST_FAIL, errormsg);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The introduction, name, user id, tribe id and upload flag are sent in both branches
        // below; only the picture handling differs.
        Map<String, Object> params = new HashMap<>();
        params.put("tribe_introduction", tribe.getIntroduction());
        params.put("tribe_name", tribe.getTribe_name());
        params.put("clientuserid", RP.User.user_id);
        params.put("tribe_id", tribe.getTribe_id());
        params.put("isallowupload",tribe.isallowupload);

        // With a picture file, the upload call attaches it under the pic_path field using the
        // tribe's context. Without one, pic_path is sent as an empty string and the same upload
        // call runs with no field name, context or file, so both cases reach the same endpoint.
        if (tribe.getTribePicFile() != null) {
            http.uploadImgAndPostInThread("https://api.example/xpai_mobile/pages/tribe/update_tribe_info.jsp", params,
                    "pic_path", tribe.getContext(), tribe.getTribePicFile());

        }else {
            params.put("pic_path", "");
            http.uploadImgAndPostInThread("https://api.example/xpai_mobile/pages/tribe/update_tribe_info.jsp", params,
                    "", null, null);
        }

    }
    /**
     * Posts the current user id plus id as inviteuserid, and on success sends a list built from
     * the result array.
     */
    public static void AdiministratorTribe(final Integer id){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        List<MAdminTribe> list = new ArrayList<>();
                        if (code==99999){
                            JSONArray jo= jobj.getJSONArray("result");
                            // Each element is mapped by field name into MAdminTribe. An empty
                            // array still sends an empty list, while a missing array leaves jo
                            // null, so size() throws and the catch suppresses the event.
                            for (int i = 0; i <jo.size() ; i++) {
                                MAdminTribe info = jo.getObject(i,MAdminTribe.class);
                                list.add(info);
                            }
                            MessageCenter.sendMessage(Event.REQ_ADMINISTRATOR_TRIBE_SUCCESS,list);

                        }else {
                            // Failures here, and in the two methods below, show errormsg through
                            // SYS_TOAST.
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
        params.put("clientuserid",RP.User.user_id);
        params.put("inviteuserid",id);
        http.postInThread("https://api.example/xpai_mobile/pages/tribe/my_chief_tribe.jsp",params);
    }

    //管理员邀请用户、
    public static void AdiminAddTribeMessage(final MAdminTribe mAdminTribe){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
             if (type ==1 ){
                 try {
                     JSONObject jobj = JSON.parseObject(value);
                     int code = jobj.getIntValue("errorcode");
                     List<MAdminTribe> list = new ArrayList<>();
                     // Nothing in the reply beyond errorcode is read; on 99999 the success event
                     // carries the empty list created just before the check.
                     if (code ==99999){
                         MessageCenter.sendMessage(Event.REQ_ADMIN_ADDTRIBE_SUCCESS,list);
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

        // Tribe id, tribe name and to_user_id come from the argument; the sender's id and name
        // come from RP.User.
        Map<String ,Object> params = new HashMap<>();
        params.put("tribe_id",mAdminTribe.getTribe_id());
        params.put("tribe_name",mAdminTribe.getTribe_name());
        params.put("clientuserid",RP.User.user_id);
        params.put("from_user_name",RP.User.user_name);
        params.put("to_user_id",mAdminTribe.to_user_id);
        http.postInThread("https://api.example/xpai_mobile/pages/tribe/tribe_user_invite.jsp",params);

    }
    //圈子上传申请审批拒绝确认
    public static void SurerTirbeMessage(final Sure_Request_Tribe sureTirbe){
        // On 99999 the result is read as a plain string and posted unparsed as the success
        // payload.
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        List<MAdminTribe> list = new ArrayList<>();
                        if (code ==99999){
                            String result = jobj.getString("result");
                            MessageCenter.sendMessage(Event.REQ_TRIBE_REQUEST_SERVICE_SUCCESS,result);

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
        // Key names here differ from the rest of the class: the argument's is_reply, tribe_id and
        // tribe_name are sent as reply, tribeid and tribename. They go alongside messageid and
        // RP.User's id and name.
        Map<String ,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("messageid",sureTirbe.messageid);  // 消息id
        params.put("reply",sureTirbe.is_reply);
        params.put("tribeid",sureTirbe.tribe_id);
        params.put("tribename",sureTirbe.tribe_name);
        params.put("usernickname",RP.User.user_name);
        http.postInThread("https://api.example/xpai_mobile/pages/user/tribe_message_reply.jsp",params);

    }

}
