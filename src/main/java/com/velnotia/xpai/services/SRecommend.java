/*
 * Fetches one page of recommended users for RP.User.user_id and posts them as MConcernPeople on
 * REQ_MY_RECOMMEND_SUCCESS, or shows the server's errormsg as SYS_TOAST. The HttpUtil callback is
 * created before postInThread sends the request. Only callback type 1 together with errorcode
 * 99999 yields the list.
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
import com.velnotia.xpai.models.MConcernPeople;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SRecommend {

    public static void deal(final int pages) {

        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {

                if (type == 1) {

                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        // A reply lacking errorcode reads as 0 and takes the toast branch; parse
                        // exceptions are printed and post nothing.
                        if (jobj.getIntValue("errorcode") == 99999) {
                            // 成功

                            JSONArray jo = jobj.getJSONArray("result");
                            List<MConcernPeople> mlist = new ArrayList<>();
                            for (int i = 0; i < jo.size(); i++) {
                                MConcernPeople info = jo.getObject(i, MConcernPeople.class);
                                mlist.add(info);
                            }

                            Log.e("JSON",mlist.size()+"");

                            MessageCenter.sendMessage(Event.REQ_MY_RECOMMEND_SUCCESS, mlist);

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

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pages", pages);
        params.put("clientuserid", RP.User.user_id);
        http.postInThread("https://api.example/xpai_mobile/pages/user/recommend_user.jsp", params);

    }

}
