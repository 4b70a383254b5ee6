/*
 * Logs a user in, either with phone and password or with a third-party identity, and sends device,
 * push, channel, app version and location details with each request. On errorcode 99999, both
 * paths write the returned token and client user id into the shared RP.User state, mark it logged
 * in and persist it with RP.User.save(). They may also derive RP.User.appTokenA from the rank
 * array before posting a success event. Both paths hide the loading indicator as soon as a
 * callback arrives, and on other codes post REP_S_LOGIN_FAIL with errormsg, so one failure
 * listener serves both. Parse errors are printed, and no further event is posted.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MThrid;
import com.velnotia.xpai.models.MUser;

import java.util.HashMap;
import java.util.Map;

public class SLogin {
    /**
     * value must be an MUser whose phone and password are sent; any other type fails the cast
     * before the request is sent.
     */
    public void deal(Object value) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                if (type == 1) {
                    if (type == 1) {
                        try {
                            JSONObject jobj = JSON.parseObject(value);
                            if (jobj.getIntValue("errorcode") == 99999) {
                                JSONObject result =jobj.getJSONObject("result");
                                RP.User.user_token = result.getString("token");
                                RP.User.user_id = result.getIntValue("clientuserid");
                                RP.User.isLogin = true;
                                // save() runs before appTokenA is built below, whereas dealThird
                                // builds appTokenA first and saves afterwards.
                                RP.User.save();
                                JSONArray rank = result.getJSONArray("rank");
                                // the ten rank indices pick characters of a fixed alphabet to build the app token
                                if(rank.size() == 10){
                                    StringBuilder appTokenA = new StringBuilder();
                                    for(int t = 0;t<rank.size();t++){
                                        int itme = rank.getInteger(t);
                                        appTokenA.append("TOKEN_ALPHABET_PLACEHOLDER".charAt(itme));
                                    }
                                    RP.User.appTokenA = appTokenA.toString();
                                }
                                MessageCenter.sendMessage(Event.REP_S_LOGIN_SUCCESS, null);
                            } else {
                                String errormsg = jobj.getString("errormsg");
                                MessageCenter.sendMessage(Event.REP_S_LOGIN_FAIL, errormsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        MUser mUser = (MUser) value;
        params.put("clientuserphoneno", mUser.getPhone());
        params.put("clientuserpassword", mUser.getPassword());
        params.put("equipmentid", RP.User.android_mac);
        params.put("push_type","2");
        params.put("source_key",RP.User.qudao_version);
        // The version is prefixed with android_v; for example, app_version_code 42 sends
        // "android_v42".
        params.put("app_version","android_v"+RP.User.app_version_code);
        // A missing push channel id is sent as the string "-1", so the field is always present.
        if (RP.User.push_channelid == null) {
            params.put("push_channelid", "-1");
        } else {
            params.put("push_channelid", RP.User.push_channelid);
        }
        params.put("latitude",RP.Constant.latitude);
        params.put("longitude",RP.Constant.longitude);
        http.postInThread("https://api.example/xpai_mobile/pages/login/client_userlogin.jsp", params);
    }

    /**
     * Third-party login: sends the profile fields from mThrid plus the same device, push, version
     * and location details as deal. On success it also stores extra_info and whether this is the
     * first login for that identity.
     */
    public void dealThird(MThrid mThrid) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        // Unlike deal, a reply without errorcode posts nothing beyond the
                        // loading-hide already sent.
                        if (jobj.containsKey("errorcode")) {
                            if (jobj.getIntValue("errorcode") == 99999) {
                                JSONObject res = jobj.getJSONObject("result");
                                RP.User.user_id = res.getIntValue("clientuserid");
                                RP.User.user_token = res.getString("token");
                                RP.User.extra_info = res.getString("extra_info");
                                // Only isfirst == 1 sets isThridFirst; any other value, including
                                // the 0 read for a missing key, clears it.
                                if(res.getIntValue("isfirst") == 1){
                                    RP.User.isThridFirst = true;
                                }else{
                                    RP.User.isThridFirst = false;
                                }
                                JSONArray rank =res.getJSONArray("rank");
                                // Same rank rule as in deal, but here appTokenA is assigned before
                                // isLogin is set and save() runs.
                                if(rank.size() == 10){
                                    StringBuilder appTokenA = new StringBuilder();
                                    for(int t = 0;t<rank.size();t++){
                                        int itme = rank.getInteger(t);
                                        appTokenA.append("TOKEN_ALPHABET_PLACEHOLDER".charAt(itme));
                                    }
                                    RP.User.appTokenA = appTokenA.toString();
                                }
                                RP.User.isLogin = true;
                                RP.User.save();
                                // The loading indicator is hidden a second time here, right before
                                // REP_S_THRIDLOGIN_SUCCESS is posted.
                                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                                MessageCenter.sendMessage(Event.REP_S_THRIDLOGIN_SUCCESS, null);
                            } else {
                                // Failures share REP_S_LOGIN_FAIL with phone login, so the failure
                                // handler does not learn which login path failed.
                                MessageCenter.sendMessage(Event.REP_S_LOGIN_FAIL, jobj.getString("errormsg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("openid_tp", mThrid.getOpenid_tp());
        params.put("usernickname_tp", mThrid.getUsernickname_tp());
        params.put("userintroduction_tp", mThrid.getUserintroduction_tp());
        params.put("usersex_tp", mThrid.getUsersex_tp());
        params.put("comform_tp", mThrid.getComform_tp());
        params.put("clientuserportrait", mThrid.getClientuserportrait());
        params.put("equipmentid", RP.User.android_mac);
        params.put("push_type","2");
        if (RP.User.push_channelid == null) {
            params.put("push_channelid", "-1");
        } else {
            params.put("push_channelid", RP.User.push_channelid);
        }
        params.put("source_key",RP.User.qudao_version);
        params.put("app_version","android_v"+RP.User.app_version_code);
        params.put("latitude",RP.Constant.latitude);
        params.put("longitude",RP.Constant.longitude);
        http.postInThread("https://api.example/xpai_mobile/pages/login/client_threelogin.jsp", params);
    }
}
