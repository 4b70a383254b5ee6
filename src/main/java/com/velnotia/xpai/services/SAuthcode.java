/*
 * Requests a verification code for a phone number, for either registration or password recovery,
 * through two instance methods. Each takes an MUser and posts only its phone as clientuserphoneno.
 * Its callback sends SYS_LOADING_HIDE for every reply before parsing. Errorcode 99999 sends a
 * success event with a fixed message, and the listed failure codes send a failure event with
 * errormsg.
 */
package com.velnotia.xpai.services;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MUser;

import java.util.HashMap;
import java.util.Map;

public class SAuthcode {
    /**
     * 获取验证码
     */
    public void deal(Object value) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {
                // Sent before the type check and outside the try, so it goes out even for
                // non-type-1 replies and for parse failures.
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");

                        if (code == 99999) {
                            jobj.getString("result");
                            MessageCenter.sendMessage(Event.REP_S_AUTH_CODE_SUCCESS,//直接发送业务完成事件
                                    "验证码获取成功");

                        } else if (code == 10000) {
                            // Only errorcode 10000 reaches here; any other non-success code sends
                            // nothing beyond SYS_LOADING_HIDE.
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REP_S_AUTH_CODE_FAIL, errormsg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        MUser user;
        // value must be an MUser or the cast throws; the phone is also written to the debug log
        // under the devlog tag.
        user = (MUser) value;
        String phone = user.getPhone();
        Log.d("devlog", phone);
        Map<String, Object> params = new HashMap<>();
        params.put("clientuserphoneno", user.getPhone());
        http.postInThread("https://api.example/xpai_mobile/pages/login/registered_before.jsp", params);
    }

    //找回密码验证码
    public void FindPasswordCode(Object value) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        int code = jobj.getIntValue("errorcode");

                        if (code == 99999) {
                            jobj.getString("result");

                            MessageCenter.sendMessage(Event.REQ_S_FINDPASSWORD_CODE_SUCCESS,//直接发送业务完成事件
                                    "验证码获取成功");

                        } else if (code == 10000 || code == 10001) {
                            // Recovery treats both 10000 and 10001 as failures; other non-success
                            // codes send nothing beyond SYS_LOADING_HIDE.
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REQ_S_FINDPASSWORD_CODE_FAIL, errormsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        MUser user;
        // Same MUser cast as deal, without the debug log.
        user = (MUser) value;
        Map<String, Object> params = new HashMap<>();
        params.put("clientuserphoneno", user.getPhone());
        http.postInThread("https://api.example/xpai_mobile//pages/login/updatepassword_before.jsp", params);
    }

}
