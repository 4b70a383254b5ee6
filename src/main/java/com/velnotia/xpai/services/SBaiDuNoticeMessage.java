/*
 * Handles push-notification settings on the server: signing the user out of push, saving the
 * user's push switches, and reading them back. Each static method posts values read from RP.User.
 * Each callback sends SYS_LOADING_HIDE for every reply before checking for type 1 and an errorcode
 * key. Only the sign-out call acts on success, by calling RP.User.delete() on 99999, and only the
 * status read publishes a result event.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.NoticeSwitch;

import java.util.HashMap;
import java.util.Map;

public class SBaiDuNoticeMessage {
  //注销百度消息服务
    public static void removeBaiduMessage(){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);

                    if (type ==1){
                        try {
                            JSONObject jobj = JSON.parseObject(value);
                            if (jobj.containsKey("errorcode")) {
                                int errorcode = jobj.getIntValue("errorcode");
                                if (errorcode == 99999) {
                                    // RP.User.delete() runs only on 99999; any other code, a
                                    // missing key or a parse error leaves it uncalled and sends no
                                    // further event.
                                    RP.User.delete();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

            }
        });

        Map<String ,Object> params = new HashMap<>();
        params.put("clientuserid" ,  RP.User.user_id);
        // push_channelid from RP.User is sent alongside the user id.
        params.put("push_channelid",RP.User.push_channelid);

        http.postInThread("https://api.example/xpai_mobile/pages/login/client_usersignout.jsp",params);

    }
   // 修改百度推送开关
  public static void switchBaiduNotce0n_Off(){
      HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
          @Override
          public void onHttpReceive(int type, String value) {
              // Apart from SYS_LOADING_HIDE this callback sends no event, whatever errorcode the
              // reply holds.
              MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
              if (type == 1){
                  try {
                      JSONObject jobj = JSON.parseObject(value);
                      if (jobj.containsKey("errorcode")){
                         int errorcode  = jobj.getIntValue("errorcode");
                      }
                  }catch (Exception e){
                      e.printStackTrace();
                  }
              }

          }
      });
      Map  <String,Object >  params = new HashMap<>();
      params.put("clientuserid",RP.User.user_id);
      //是否允许打扰
      if (RP.User.bother == true){   //true 开  false 关
          params.put( "isallow_pushmessage",1);
      }else {

          params.put("isallow_pushmessage",0);
      }
      params.put("isallow_pushcall",RP.User.call_me_on_off);
      params.put("isallow_pushreviewed",RP.User.video_on_off);
      params.put("isallow_pushcomment",RP.User.comment_on_off);
      params.put("isallow_pushfans",RP.User.fans_on_off);
      params.put("isallow_pushtribevideo",RP.User.isallow_pushtribevideo);
      params.put("isallow_pushinvitate",RP.User.isallow_pushinvitate);
      http.postInThread("https://api.example/xpai_mobile/pages/user/setup_push_status.jsp",params);
  }
  //获取推送开关状态
  public static void switchBaiduNotceDefault(){
      HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
          @Override
          public void onHttpReceive(int type, String value) {
              MessageCenter.sendMessage(Event.SYS_LOADING_HIDE,null);
              if (type == 1){
                  try {
                      JSONObject jobj = JSON.parseObject(value);
                      if (jobj.containsKey("errorcode")){
                          int errorcode = jobj.getIntValue("errorcode");
                          if (errorcode ==99999) {
                              // The result object is mapped by field name into NoticeSwitch and
                              // sent as the success payload.
                              NoticeSwitch noticeSwitch = jobj.getObject("result", NoticeSwitch.class);
                              MessageCenter.sendMessage(Event.REQ_SWITCH_BAIDU_DEFAULT_SUCCESS, noticeSwitch);

                          }
                          else {
                              // Any other errorcode shows errormsg as a toast; a reply without
                              // errorcode sends nothing beyond SYS_LOADING_HIDE.
                              MessageCenter.sendMessage(Event.SYS_TOAST, jobj.getString("errormsg"));
                          }
                      }

                  }catch (Exception e){
                      e.printStackTrace();
                  }
              }

          }
      });

      Map  <String,Object > params = new HashMap<>();
      params.put("clientuserid" ,RP.User. user_id);
      http.postInThread("https://api.example/xpai_mobile/pages/user/user_push_status.jsp",params);

  }


}
