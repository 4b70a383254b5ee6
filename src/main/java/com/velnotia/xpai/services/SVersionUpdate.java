/*
 * Reports device and install details to the version endpoint and stores the newest release it
 * returns in RP.ServerInfo.version. deal builds the parameter map from the TelePhone_Version
 * argument and RP.User, clears the first-visit flag along the way, and posts. The callback parses
 * only the first result entry, then sends REP_S_VERSION_SUCCESS with no payload, so listeners read
 * the version from RP.ServerInfo rather than from the event.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MVersion;
import com.velnotia.xpai.models.TelePhone_Version;

import java.util.HashMap;
import java.util.Map;

public class SVersionUpdate {
    public void deal(TelePhone_Version DealMessage) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack(){
            // Holds the error text of this callback and is written only in the failure branch.
            private String errormsg;
            @Override
            public void onHttpReceive(int type, String value) {

                if(type == 1)
                {
                    try {

                        JSONObject jsonObj = JSON.parseObject(value);
                        if (jsonObj.getIntValue("errorcode") == 99999) {
                            JSONArray jbs = jsonObj.getJSONArray("result");

                            // Only the first element of result is used. An empty or missing array
                            // throws, the catch swallows it, and neither a success nor a failure
                            // event is sent.
                            JSONObject jb1 = (JSONObject) jbs.get(0);

                            MVersion version = new MVersion();
                            version.version_code = jb1.getString("releaseversion");
                            version.update_descript = jb1.getString("versioninfo");
                            version.update_type = jb1.getInteger("updatetype");
                            version.version_address =  jb1.getString("updateURL");

                            // The shared version is replaced before the event is sent, so a
                            // listener reading RP.ServerInfo.version sees the new value.
                            RP.ServerInfo.version = version;
                            MessageCenter.sendMessage(Event.REP_S_VERSION_SUCCESS,null);
                        } else {
                            errormsg = jsonObj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REP_S_VERSION_FAIL,errormsg);
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("eq_type",DealMessage.eq_type);

        params.put("phone_version",DealMessage.phone_version);
        params.put("model",DealMessage.model);
        params.put("android_brand",DealMessage.android_brand);
        params.put("android_mac",DealMessage.android_mac);
        params.put("longitude",DealMessage.longitude);
        params.put("latitude",DealMessage.latitude);
        params.put("palylistinfo",DealMessage.palylistinfo);
        params.put("source_key",RP.User.qudao_version);

        params.put("app_version","android_v" +RP.User.app_version_code);
        params.put("equipmentid", RP.User.android_mac);
        params.put("push_channelid", RP.User.push_channelid);

        // clientuserid is -1 unless the user is logged in with a positive id.
        if(RP.User.isLogin && RP.User.user_id > 0)
            params.put("clientuserid", RP.User.user_id);
        else
            params.put("clientuserid", -1);
        // The flag is cleared and saved before the request is posted, so only the first call sends
        // 1, even if that request then fails; every later call sends 0.
        if(RP.User.is_first_versionvisit)
        {
            RP.User.is_first_versionvisit = false;
            RP.User.save();
            params.put("is_first_versionvisit",1);
        }
        else
            params.put("is_first_versionvisit",0);

        http.postInThread("https://app.example/xpai_mobile/pages/page/versoin.jsp",params);
    }
}
