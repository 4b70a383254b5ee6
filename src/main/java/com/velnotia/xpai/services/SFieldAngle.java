/*
 * Wraps the movie, team, video and order endpoints as static methods. Each one builds a request,
 * posts it off the calling thread with HttpUtil.postInThread, and reports the outcome by posting
 * events through MessageCenter instead of returning anything. Every callback follows one pattern:
 * only callback type 1 is handled, and the body is parsed with fastjson. A body without an
 * errorcode key is ignored, errorcode 99999 leads to parsing result, and any other code posts
 * errormsg as Event.SYS_TOAST, so callers learn of results only by listening for the matching
 * event. User identity is read from the shared RP.User state, and two listing URLs depend on the
 * RP.Urls.inside_and_outside flag.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.models.AllowSubmitOrder;
import com.velnotia.xpai.models.FieldMoive;
import com.velnotia.xpai.models.FieldMoiveVideo;
import com.velnotia.xpai.models.FieldOrder;
import com.velnotia.xpai.models.FieldTeam;
import com.velnotia.xpai.models.FieldTeamVideo;
import com.velnotia.xpai.models.MNotice;
import com.velnotia.xpai.models.ReceiveOrder;
import com.velnotia.xpai.models.SendOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SFieldAngle {
    /**
     * Requests one page of movie entries; only the pages value of fieldMoive is used. On success
     * two events are posted in order: REQ_FILEDANGLE_MOIVELIST_SUCCESS with the List<FieldMoive>,
     * then REQ_SAMPLE_NOTICE_SUCCESS with the notices. Listeners of the first event therefore
     * receive it before the notices have even been parsed.
     */
    public static void getMoive(FieldMoive fieldMoive) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                // Only callback type 1 is processed; any other type posts no event, so the UI gets
                // neither a result nor a toast.
                if (type == 1) {
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    // The containsKey guard means a reply without errorcode posts nothing at all.
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            JSONArray arrays = jobj.getJSONArray("result");
                            List<FieldMoive> list = new ArrayList<FieldMoive>();

                            // fastjson binds each element of result to a FieldMoive; an empty
                            // array still posts an empty list.
                            for (int i = 0; i < arrays.size(); i++) {
                                FieldMoive fieldMoive = arrays.getObject(i, FieldMoive.class);
                                list.add(fieldMoive);
                            }
                            MessageCenter.sendMessage(Event.REQ_FILEDANGLE_MOIVELIST_SUCCESS, list);


                            List<MNotice> mNoticeList = new ArrayList<>();
                            // The notice array sits under newresult.cg_notice, apart from result,
                            // and is read only after the movie list has been posted.
                            JSONArray array = jobj.getJSONObject("newresult").getJSONArray("cg_notice");
                            for(int i =0;i<array.size();i++){
                                mNoticeList.add(array.getObject(i,MNotice.class));
                            }
                            MessageCenter.sendMessage(Event.REQ_SAMPLE_NOTICE_SUCCESS,mNoticeList);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        // When inside_and_outside is true, the page number goes into the URL path and params stays
        // empty. For example, pages 2 yields URL_FIELD_MOIVE + "2.json?" followed by the current
        // epoch milliseconds, which makes each request URL distinct. Otherwise the base URL is
        // posted with pages as a form field.
        if(RP.Urls.inside_and_outside){
            http.postInThread(RP.Urls.URL_FIELD_MOIVE+fieldMoive.pages+".json?"+(new Date()).getTime(),params);
        }else{
            params.put("pages",fieldMoive.pages);
            http.postInThread(RP.Urls.URL_FIELD_MOIVE,params);
        }

    }

    /**
     * Requests one page of videos for a category, taking pages and category_id from fieldMoive.
     * Unlike getMoive, it always posts form parameters and posts a single
     * REQ_FILEDANGLE_MOIVE_VIDEO_LIST_SUCCESS event carrying a List<FieldMoiveVideo>.
     */
    public static void getMoiveVideo(FieldMoive fieldMoive) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            JSONArray arrays = jobj.getJSONArray("result");
                            List<FieldMoiveVideo> list = new ArrayList<FieldMoiveVideo>();

                            for (int i = 0; i < arrays.size(); i++) {
                                FieldMoiveVideo fieldMoiveVideo = arrays.getObject(i, FieldMoiveVideo.class);
                                list.add(fieldMoiveVideo);
                            }
                            MessageCenter.sendMessage(Event.REQ_FILEDANGLE_MOIVE_VIDEO_LIST_SUCCESS, list);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("pages", fieldMoive.pages);
        params.put("categoryid", fieldMoive.category_id);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_category_video.jsp", params);
    }

    /**
     * Team counterpart of getMoive. It uses the same two URL modes keyed on
     * RP.Urls.inside_and_outside and the same two-event order. Teams are posted as
     * REQ_FILEDANGLE_TEAMLIST_SUCCESS, then notices read from newresult.tm_notice are posted as
     * REQ_TEAM_NOTICE_SUCCESS.
     */
    public static void getTeam(FieldTeam fieldTeam) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            JSONArray arrays = jobj.getJSONArray("result");
                            List<FieldTeam> list = new ArrayList<FieldTeam>();

                            for (int i = 0; i < arrays.size(); i++) {
                                FieldTeam fieldTeam = arrays.getObject(i, FieldTeam.class);
                                list.add(fieldTeam);
                            }
                            MessageCenter.sendMessage(Event.REQ_FILEDANGLE_TEAMLIST_SUCCESS, list);
                            List<MNotice> mNoticeList = new ArrayList<>();
                            JSONArray array = jobj.getJSONObject("newresult").getJSONArray("tm_notice");
                            for(int i =0;i<array.size();i++){
                                mNoticeList.add(array.getObject(i,MNotice.class));
                            }
                            MessageCenter.sendMessage(Event.REQ_TEAM_NOTICE_SUCCESS,mNoticeList);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        if(RP.Urls.inside_and_outside){
            http.postInThread(RP.Urls.URL_FIELD_TEAM+fieldTeam.pages+".json?"+(new Date()).getTime(),params);
        }else{
            params.put("pages",fieldTeam.pages);
            http.postInThread(RP.Urls.URL_FIELD_TEAM,params);
        }
    }

    /**
     * Requests one page of a team's videos together with whether an order may be submitted. Here
     * result is an object, not an array: its video array and its isAllowSubmitOrder object are
     * packed into one raw List.
     */
    public static void getTeamVideo(FieldTeam fieldTeam) {
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            // Any exception while reading result is caught and ignored, so a
                            // success reply that cannot be read this way posts no event.
                            try {
                                JSONObject object = jobj.getJSONObject("result");
                                JSONArray arrays = object.getJSONArray("video");
                                List mlist = new ArrayList();
                                // Every readable success reply resets the shared
                                // RP.Constant.VIDEO_SCALE to 1 before the video list is built.
                                RP.Constant.VIDEO_SCALE = 1;

                                List<FieldTeamVideo> list = new ArrayList<FieldTeamVideo>();
                                for (int i = 0; i < arrays.size(); i++) {
                                    FieldTeamVideo fieldTeamVideo = arrays.getObject(i, FieldTeamVideo.class);
                                    list.add(fieldTeamVideo);
                                }

                                AllowSubmitOrder info = object.getObject("isAllowSubmitOrder",AllowSubmitOrder.class);
                                // Receivers rely on position: index 0 holds the
                                // List<FieldTeamVideo> and index 1 the AllowSubmitOrder, which is
                                // null when the key is absent.
                                mlist.add(list);
                                mlist.add(info);

                                MessageCenter.sendMessage(Event.REQ_FILEDANGLE_TEAM_VIDEO_LIST_SUCCESS, mlist);
                            } catch (Exception e) {

                            }
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("pages", fieldTeam.pages);
        // clientuserid is sent only for a logged-in user with a positive id; otherwise -1 is sent,
        // so isLogin true with user_id 0 still sends -1.
        if(RP.User.isLogin && RP.User.user_id > 0){
            params.put("clientuserid", RP.User.user_id);
        }else{
            params.put("clientuserid", -1);
        }
        // A FieldMoiveVideo, which the cast shows to be a FieldTeam subtype, also sends its
        // dataid; teamid is sent in both branches.
        if (fieldTeam instanceof FieldMoiveVideo) {
            params.put("teamid", fieldTeam.team_id);
            params.put("dataid", ((FieldMoiveVideo) fieldTeam).dataid);
        } else {
            params.put("teamid", fieldTeam.team_id);
        }
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_team_video.jsp", params);
    }

    /**
     * Submits an order for a team, using the contact details and price bounds from fieldOrder plus
     * the current RP.User id and name. The server's result string is posted as
     * REQ_FIELD_ORDER_SUBMIT_SUCCESS.
     */
    public static void submitFieldOrder(FieldOrder fieldOrder){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){
                            String message = jobj.getString("result");
                            MessageCenter.sendMessage(Event.REQ_FIELD_ORDER_SUBMIT_SUCCESS,message);
                        }else{
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }
                }
            }
        });

        Map<String, Object> params = new HashMap<>();
        // No login check is made here, so whatever RP.User currently holds is sent.
        params.put("clientuserid",RP.User.user_id);
        params.put("clientusername",RP.User.user_name);
        params.put("teamid",fieldOrder.teamid);
        params.put("model_videoid", "-1");
        params.put("contact_name",fieldOrder.contact_name);
        params.put("contact_phone",fieldOrder.contact_phone);
        params.put("contact_email",fieldOrder.contact_email);
        params.put("contact_abs",fieldOrder.contact_abs);
        params.put("lower_price",fieldOrder.lower_price);
        params.put("uper_price",fieldOrder.uper_price);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_submit_order.jsp",params);
    }

    /**
     * Fetches one page of the current user's sent orders, reading only pages from sendOrder, and
     * posts the parsed List<SendOrder> as REQ_SEND_ORDER_SUCCESS.
     */
    public static void RequestSendOrder(SendOrder sendOrder){

        HttpUtil http =new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){
                            JSONArray arrays = jobj.getJSONArray("result");
                            List<SendOrder> list = new ArrayList<>();
                            for(int i = 0;i < arrays.size();i++){
                                // Inside the callback this local SendOrder shadows the method
                                // parameter, which is no longer needed once the request is built.
                                SendOrder sendOrder = arrays.getObject(i,SendOrder.class);
                                list.add(sendOrder);
                            }
                            MessageCenter.sendMessage(Event.REQ_SEND_ORDER_SUCCESS,list);
                        }else{
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("pages",sendOrder.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_order_send.jsp",params);
    }

    /**
     * Same flow as RequestSendOrder for received orders; it reads only pages from receiveOrder and
     * posts a List<ReceiveOrder> as REQ_RECEIVE_ORDER_SUCCESS.
     */
    public static void RequestReceiveOrder(ReceiveOrder receiveOrder){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){
                            JSONArray arrays = jobj.getJSONArray("result");
                            List<ReceiveOrder> list = new ArrayList<>();
                            for(int i = 0;i < arrays.size();i++){
                                ReceiveOrder receiveOrder = arrays.getObject(i,ReceiveOrder.class);
                                list.add(receiveOrder);
                            }
                            MessageCenter.sendMessage(Event.REQ_RECEIVE_ORDER_SUCCESS,list);
                        }else{
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("pages",receiveOrder.pages);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_order_receive.jsp",params);
    }

    /**
     * Deletes a received order by order_id through the delete endpoint it shares with
     * DeteleSendOrder; the two calls differ only in the type field.
     */
    public static void DeteleReceiveOrder(ReceiveOrder receiveOrder){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){

                            String msg = jobj.getString("result");
                            // Both delete methods post the same REQ_DETELE_ORDER_SUCCESS event
                            // with the result string, so a listener cannot tell from the event
                            // which kind of order was removed.
                            MessageCenter.sendMessage(Event.REQ_DETELE_ORDER_SUCCESS,msg);
                        }else{
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("order_id",receiveOrder.order_id);
        // Received-order deletions send type 1, while DeteleSendOrder sends 0 to the same URL.
        params.put("type",1);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_delete_order.jsp",params);
    }

    public static void DeteleSendOrder(SendOrder sendOrder){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){

                            String msg = jobj.getString("result");
                            MessageCenter.sendMessage(Event.REQ_DETELE_ORDER_SUCCESS,msg);
                        }else{
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("order_id",sendOrder.order_id);
        // Sent-order deletions send type 0, matching the 1 that DeteleReceiveOrder sends for
        // received orders.
        params.put("type",0);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_delete_order.jsp",params);
    }

    /**
     * Posts evaluate_abs and mark_count from sendOrder for the given order_id, along with the
     * current user id. The result string is posted as REQ_ORDER_DETAIL_EVALUATE_SUCCESS.
     */
    public static void sendOrderEvaluate(SendOrder sendOrder){
        HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){

                            String msg = jobj.getString("result");
                            MessageCenter.sendMessage(Event.REQ_ORDER_DETAIL_EVALUATE_SUCCESS,msg);
                        }else{
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST,errormsg);
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("clientuserid",RP.User.user_id);
        params.put("order_id",sendOrder.order_id);
        params.put("evaluate_abs",sendOrder.evaluate_abs);
        params.put("mark_count",sendOrder.mark_count);
        http.postInThread("https://api.example/xpai_mobile/pages/team/field_evaluate_order.jsp",params);
    }

}
