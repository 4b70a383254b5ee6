/*
 * Wraps three tribe-member requests: loading one page of a tribe's members, and two calls that
 * post a caller-built map to the exclude endpoint. Each method creates an HttpUtil with an
 * anonymous callback, posts, and reports the result through MessageCenter events. In every
 * callback only type 1 is handled and only errorcode 99999 counts as success. Any parse error is
 * printed and swallowed without an event.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MTribe;
import com.velnotia.xpai.models.MTribeUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STribePeople {


    /**
     * The argument must be an MTribe. Any other object throws ClassCastException at the cast
     * below, and null throws NullPointerException when its fields are read, in both cases before
     * any request is posted.
     */
    public static void getPeopleData(final Object mAlumniTribe) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1)
                {
                    try {
                        JSONObject jobj = JSON.parseObject(value);

                        // getIntValue yields 0 when errorcode is absent, so such a reply goes to
                        // the failure branch.
                        int code = jobj.getIntValue("errorcode");
                        List<MTribeUser> users = new ArrayList<>();
                        if(code == 99999)
                        {
                            // Here result is read directly as an array, not as an object holding a
                            // named array. A null result throws, and the exception is swallowed.
                            JSONArray jo = jobj.getJSONArray("result");
                            for (int i = 0; i < jo.size(); i++) {
                                MTribeUser info = jo.getObject(i, MTribeUser.class);
                                users.add(info);
                            }
                            MessageCenter.sendMessage(Event.REQ_SHOW_TRIBE_PEOPLE_LIST_SUCCESS, users);

                        }
                        else
                        {
                            String errormsg = jobj.getString("errormsg");
                            // Errors are shown as a generic toast rather than as a member-list
                            // failure event.
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

            MTribe mt = (MTribe)mAlumniTribe;
            Map<String,Object> params = new HashMap<>();
            params.put("tribe_id",mt.getTribe_id());
            // The page requested is whatever page_current_ holds at call time; this method does
            // not change it.
            params.put("pages",mt.page_current_);
            http.postInThread("https://app.example/xpai_mobile/pages/tribe/tribe_user.jsp", params);

    }

    /**
     * Posts the caller's map unchanged as the request parameters, so the caller supplies every
     * field the exclude endpoint receives. An argument that is not a Map throws ClassCastException
     * at the cast below.
     */
    public static void outOfPersonnel(Object map) {
            HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
                @Override
                public void onHttpReceive(int type, String value) {
                    if (type == 1) {
                        try {
                            JSONObject jobj = JSON.parseObject(value);

                            int code = jobj.getIntValue("errorcode");
                            List<MTribeUser> users = new ArrayList<>();
                            if (code == 99999) {
                                // The success event carries an empty list, since nothing is ever
                                // added to users; listeners learn only that the call succeeded.
                                MessageCenter.sendMessage(Event.REQ_OUT_OF_PERSONNEL_SUCCESS, users);
                            } else {
                                String errormsg = jobj.getString("errormsg");
                                MessageCenter.sendMessage(Event.REQ_OUT_OF_PERSONNEL_FAIL, errormsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            Map<String, Object> params = (Map<String, Object>) map;
            http.postInThread("https://app.example/xpai_mobile/pages/tribe/exclude_tribe.jsp", params);

    }

    /**
     * Uses the same callback logic, endpoint and events as outOfPersonnel, so listeners cannot
     * tell the two calls apart by event.
     */
    public static void ReviseTrible(Object map) {

            HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
                @Override
                public void onHttpReceive(int type, String value) {
                    if (type == 1) {
                        try {
                            JSONObject jobj = JSON.parseObject(value);

                            int code = jobj.getIntValue("errorcode");
                            List<MTribeUser> users = new ArrayList<>();
                            if (code == 99999) {
                                MessageCenter.sendMessage(Event.REQ_OUT_OF_PERSONNEL_SUCCESS, users);
                            } else {
                                String errormsg = jobj.getString("errormsg");
                                MessageCenter.sendMessage(Event.REQ_OUT_OF_PERSONNEL_FAIL, errormsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

            Map<String, Object> params = (Map<String, Object>) map;
            http.postInThread("https://app.example/xpai_mobile/pages/tribe/exclude_tribe.jsp", params);
        }

    }
