/*
 * Sends profile updates, portrait uploads and profile loads for users, and reports the results
 * through MessageCenter events. Each method builds its own HttpUtil with an anonymous callback and
 * fills its parameters partly from the argument and partly from the logged-in state in RP.User,
 * then posts. Each callback handles only type 1, treats errorcode 99999 as success, and prints and
 * swallows any parse error. userMessage and appToken are instance methods; they share the
 * user_infoload endpoint and the REP_S_INFO_SUCCESS event.
 */
package com.velnotia.xpai.services;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.models.MThrid;
import com.velnotia.xpai.models.MUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SUserMessage {

    /**
     * Posts the edited profile from dealMessage, with an optional picture. On success it sends the
     * same MUser object back in REP_S_USERINFO_UPDATE_SUCCESS, so listeners get the values that
     * were sent, not values read from the reply.
     */
    public static void userinfoUpdate(final MUser dealMessage) {
        Log.e("JSON","QQQQ3");
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1) {
                    try {

                        // The loading indicator is hidden before parsing, so it goes away on
                        // success, on a server error and on a malformed reply alike. It stays only
                        // when the callback type is not 1.
                        MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.getIntValue("errorcode") == 99999) {
                            Log.e("JSON","QQQQ3");
                            MessageCenter.sendMessage(Event.REP_USERINFO_UPDATE_SUCCESS, dealMessage);
                        } else {
                            String errormssage = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormssage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
            }
        });

        Map<String,Object> params = new HashMap<>();
        // The nickname comes from RP.User.user_name, not from dealMessage, so a new nickname is
        // sent only if RP.User already holds it when this is called.
        params.put("usernickname",RP.User.user_name);
        params.put("usersex",dealMessage.getUsersex());
        params.put("clientuserid",RP.User.user_id);
        params.put("userintroduction",dealMessage.getUserintroduction());
        params.put("birthday",dealMessage.getUserBirthday());
        // Both branches post to the same URL under the file field user_pic. When no file is set,
        // null is passed explicitly as the file argument.
        if(dealMessage.getFile() == null)
        {
            http.uploadImgAndPostInThread("https://app.example/xpai_mobile/pages/user/update_userinfo.jsp",params,"user_pic",dealMessage.getContext(),null);
        }
        else
        {
            http.uploadImgAndPostInThread("https://app.example/xpai_mobile/pages/user/update_userinfo.jsp",params,"user_pic",dealMessage.getContext(),dealMessage.getFile());
        }
    }

    /**
     * 上传用户头像
     * @param dealMessage
     */
    public static void userAddPicture(final MThrid dealMessage){
        Log.e("JSON","QQQQ3");
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    try {

                        JSONObject jobj = JSON.parseObject(value);

                        // On success the loading indicator is hidden and a success event with no
                        // payload is sent. On failure the indicator is left as it is, and the
                        // error goes out as REQ_CREATE_TRIBE_REQUEST_FAIL, so listeners of that
                        // tribe event also receive portrait errors.
                        if (jobj.getIntValue("errorcode") == 99999) {
                            Log.e("JSON", "QQQQ3");
                            MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                            MessageCenter.sendMessage(Event.REQ_S_PICTURE_SUCCESS, null);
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

        Map<String, Object> params = new HashMap<>();
        // The user id and token code both come from RP.User, so the upload is tied to the
        // logged-in account. Only the context and the file come from dealMessage.
        params.put("clientuserid", RP.User.user_id);
        params.put("tokencode", RP.User.user_token);
        http.uploadImgAndPostInThread("https://app.example/xpai_mobile/pages/login/update_userportrait.jsp", params, "user_pic", dealMessage.getContext(), dealMessage.getClientuserportrait());
    }


    /**
     * Loads the profile of user key as seen by the logged-in user. key is unboxed, so a null key
     * throws NullPointerException before any request is made.
     */
    public void userMessage(Integer key) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                NLog.i(value);
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        if (code == 99999) {
                            JSONObject jo = jobj.getJSONObject("result");
                            Log.e("JSON", jo.toString());
                            String usernickname = jo.getString("usernickname");
                            String usersex = jo.getString("usersex");
                            String userportraitURL = jo.getString("userportraitURL");
                            // getIntValue returns 0 for any missing count, so absent counters
                            // become 0 rather than failing the parse.
                            int videocount = jo.getIntValue("videocount");
                            int zfcount = jo.getIntValue("zfcount");
                            int fensicount = jo.getIntValue("fensicount");
                            int gzcount = jo.getIntValue("gzcount");
                            int isattention = jo.getIntValue("isattention");
                            int tribecount = jo.getIntValue("tribecount");

                            String introduction = jo.getString("userintroduction");
                            String userBirthday = jo.getString("birthday");

                            String isteam = jo.getString("isteam");
                            // Fields are copied one by one instead of being mapped by fastjson, so
                            // a new reply field reaches MUser only when a line is added here.
                            // isattention, tribecount and isteam are set as public fields; the
                            // rest go through setters.
                            MUser mUser = new MUser();
                            mUser.setUsernickname(usernickname);
                            mUser.setUsersex(usersex);
                            mUser.setUserportraitURL(userportraitURL);
                            mUser.setVideocount(videocount);
                            mUser.setZfcount(zfcount);
                            mUser.isattention = isattention;
                            mUser.tribecount = tribecount;
                            mUser.isteam = isteam;
                            mUser.setUserBirthday(userBirthday);

                            mUser.setFensicount(fensicount);
                            mUser.setGzcount(gzcount);
                            mUser.setUserintroduction(introduction);

                            MessageCenter.sendMessage(Event.REP_S_INFO_SUCCESS, mUser);
                        } else {
                            String errormssage = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormssage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ;
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("clientuserid", RP.User.user_id);
        // clientuserid names the logged-in viewer and toclientuserID the profile being loaded.
        params.put("toclientuserID", key.intValue());
        http.postInThread("https://app.example/xpai_mobile/pages/user/user_infoload.jsp", params);
    }


    /**
     * Posts key as clientuserid to the same profile endpoint as userMessage, without
     * toclientuserID; the reply's result is read but not used.
     */
    public void appToken(Integer key) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                NLog.i(value);
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");
                        if (code == 99999) {
                            jobj.getJSONObject("result");

                            // The success event carries null, so REP_S_INFO_SUCCESS can arrive
                            // either with an MUser from userMessage or with null from here.
                            MessageCenter.sendMessage(Event.REP_S_INFO_SUCCESS, null);
                        } else {
                            String errormssage = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormssage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ;
            }
        });
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        sDateFormat.format(new Date());
        Map<String, Object> params = new HashMap<>();

        params.put("clientuserid", key.intValue());
        http.postInThread("https://app.example/xpai_mobile/pages/user/user_infoload.jsp", params);
    }
}
