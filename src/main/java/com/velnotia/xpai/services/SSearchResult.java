/*
 * Sends keyword searches and hot-keyword requests to the server, turns the JSON replies into model
 * lists and broadcasts them through MessageCenter. Each public method builds its own HttpUtil with
 * an anonymous callback, fills a parameter map and posts it. The reply is handled later in the
 * callback, so callers learn the outcome only by listening for the Event constants sent there.
 * getSearchResult uses the type string of its MTopString to choose both the request fields and the
 * reply model. Both methods read the shared login state in RP.User.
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
import com.velnotia.xpai.models.FieldMoive;
import com.velnotia.xpai.models.FieldMoiveVideo;
import com.velnotia.xpai.models.FieldTeam;
import com.velnotia.xpai.models.MSearchResult;
import com.velnotia.xpai.models.MTopString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSearchResult
{

    /**
     * Searches for the topic name of topString. The same type string decides which optional fields
     * are posted, and which model class and success event the reply's result.search array is
     * mapped to. Exceptions inside the callback are printed and no event is sent.
     */
    public static void getSearchResult(final MTopString topString) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                // Only callback type 1 is processed; any other type falls through and no event is
                // sent.
                if (type == 1) {
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        // The else below binds to the inner errorcode test, so a reply with no
                        // errorcode key sends neither a success nor a failure event. Only
                        // errorcode 99999 counts as success.
                        if (jobj.containsKey("errorcode"))
                            if (jobj.getIntValue("errorcode") == 99999) {
                                // Type "7" maps result.search to FieldTeam, "8" to FieldMoive and
                                // "9" to FieldMoiveVideo. Every other value, null included, maps
                                // to MSearchResult with the generic success event. For example,
                                // type "8" with two entries yields a two-element FieldMoive list
                                // sent as REP_S_SEARCH_SUCCESS_FIELDMOVIE.
                                if ("7".equals(topString.getType())) {
                                    JSONObject jo = jobj.getJSONObject("result");
                                    JSONArray arrays = jo.getJSONArray("search");
                                    List<FieldTeam> list = new ArrayList<>();
                                    // A missing result or search key leaves a null here. The call
                                    // then throws, and the catch below swallows it without any
                                    // event.
                                    for (int i = 0; i < arrays.size(); i++) {
                                        list.add(arrays.getObject(i, FieldTeam.class));
                                    }
                                    MessageCenter.sendMessage(Event.REP_S_SEARCH_SUCCESS_FIELDTEAM, list);
                                } else if ("8".equals(topString.getType())) {
                                    JSONObject jo = jobj.getJSONObject("result");
                                    JSONArray arrays = jo.getJSONArray("search");
                                    List<FieldMoive> list = new ArrayList<>();
                                    for (int i = 0; i < arrays.size(); i++) {
                                        list.add(arrays.getObject(i, FieldMoive.class));
                                    }
                                    MessageCenter.sendMessage(Event.REP_S_SEARCH_SUCCESS_FIELDMOVIE, list);
                                } else if ("9".equals(topString.getType())) {
                                    JSONObject jo = jobj.getJSONObject("result");
                                    JSONArray arrays = jo.getJSONArray("search");
                                    List<FieldMoiveVideo> list = new ArrayList<>();
                                    for (int i = 0; i < arrays.size(); i++) {
                                        list.add(arrays.getObject(i, FieldMoiveVideo.class));
                                    }
                                    MessageCenter.sendMessage(Event.REP_S_SEARCH_SUCCESS_FIELDMOVIEVIDEO, list);
                                } else {
                                    JSONObject jo = jobj.getJSONObject("result");
                                    JSONArray arrays = jo.getJSONArray("search");
                                    List<MSearchResult> list = new ArrayList<>();
                                    for (int i = 0; i < arrays.size(); i++) {
                                        list.add(arrays.getObject(i, MSearchResult.class));
                                    }
                                    Log.e("test", list.toString());
                                    MessageCenter.sendMessage(Event.REP_S_SEARCH_SUCCESS, list);
                                }
                            } else {
                                // The errormsg text is forwarded as-is and is null when the reply
                                // has no errormsg key.
                                String errormssage = jobj.getString("errormsg");
                                MessageCenter.sendMessage(Event.REP_S_SEARCH_FAIL, errormssage);
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ;

            }
        });

        Map<String, Object> params = new HashMap<>();
        // type stays null for a null or empty type string. Then only keywordObj is sent, so the
        // server receives no type field at all.
        String type = null;
        if (topString.getType() != null && !topString.getType().equals(""))
            type = topString.getType();

        if (type != null && !type.equals("")) {
            String value = topString.getTopicname();
            params.put("keywordObj", value);
            params.put("type", type);
        } else {
            String value = topString.getTopicname();
            params.put("keywordObj", value);
        }
        // clientuserid is added only for a logged-in user with a positive id; otherwise the field
        // is omitted, unlike getHotnameList, which sends -1.
        if (RP.User.isLogin && RP.User.user_id > 0)
            params.put("clientuserid", RP.User.user_id);
        // Paging applies only to the three typed searches. The generic search posts no pages
        // field, whatever topString.pages holds.
        if ("7".equals(topString.getType()) || "8".equals(topString.getType()) || "9".equals(topString.getType()))
            params.put("pages", topString.pages);
        http.postInThread("https://app.example/xpai_mobile/pages/page/search_value.jsp", params);


    }

    /**
     * 获取推荐搜索的数据
     */
    public static void getHotnameList(final int type) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    try {
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode"))
                            if (jobj.getIntValue("errorcode") == 99999) {
                                JSONObject jo = jobj.getJSONObject("result");
                                // Each entry of result.key is read as a plain string in server
                                // order. An empty array still sends the success event, with an
                                // empty list.
                                JSONArray arrays = jo.getJSONArray("key");
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < arrays.size(); i++) {
                                    list.add(arrays.getString(i));
                                }
                                MessageCenter.sendMessage(Event.REQ_SEARCH_HOTVIDEONAME_SUCCESS, list);
                            } else {
                                String errormsg = jobj.getString("errormsg");
                                // Failure is reported with the topic-list failure event, so
                                // listeners of REP_S_TOPICLIST_FAIL also receive hot-keyword
                                // errors.
                                MessageCenter.sendMessage(Event.REP_S_TOPICLIST_FAIL, errormsg);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ;

            }
        });

        Map<String, Object> params = new HashMap<>();
        // The int type argument is posted unchanged; inside onHttpReceive the callback's own type
        // parameter shadows it.
        params.put("type", type);
        // Unlike getSearchResult, clientuserid is always posted, with -1 when not logged in or
        // when the id is not positive.
        if (RP.User.isLogin && RP.User.user_id > 0)
            params.put("clientuserid", RP.User.user_id);
        else
            params.put("clientuserid", -1);
        http.postInThread("https://app.example/xpai_mobile/pages/page/search_recommend.jsp", params);
    }

}
