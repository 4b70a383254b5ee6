/*
 * Sends a password update built from an MUser's phone, password and security code, and reports the
 * outcome through MessageCenter events. Each callback first hides the loading indicator. Then
 * errorcode 99999 posts the result string as REP_S_FINDPASSWORD_SUCCESS, and codes 10000, 10001 or
 * 10003 post errormsg as REP_S_FINDPASSWORD_FAIL.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MUser;

import java.util.HashMap;
import java.util.Map;

public class SFindPassWord {
    /**
     * value must be an MUser; any other type fails the cast while the request is being built,
     * before anything is sent.
     */
    public void deal(Object value) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                if (type == 1) {
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        // Any other code, including the 0 getIntValue returns when errorcode is
                        // missing, posts neither event, so only the loading indicator is hidden.
                        int code = jobj.getIntValue("errorcode");
                        if (code == 99999) {
                            String result = jobj.getString("result");
                            MessageCenter.sendMessage(Event.REP_S_FINDPASSWORD_SUCCESS, result);
                        } else if (code == 10000 || code == 10001 || code == 10003) {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REP_S_FINDPASSWORD_FAIL, errormsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        MUser mUser = (MUser) value;
        params.put("clientuserphoneno", mUser.getPhone());
        params.put("clientuserpassword", mUser.getPassword());
        params.put("securitycode", mUser.getSecuritycode());
        http.postInThread("https://api.example/xpai_mobile/pages/login/update_password.jsp", params);
    }
}
