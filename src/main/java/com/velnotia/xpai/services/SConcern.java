/*
 * Follows or unfollows a target for the current user through two posts that handle responses the
 * same way. A type 1 response with errorcode 99999 fires a success event with no payload. Any
 * other code shows the server's errormsg as a toast. Other response types, and bodies that fail to
 * parse, send no event.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;

import java.util.HashMap;
import java.util.Map;

public class SConcern {

	/**
	 * Posts a follow request for the object id in value, sending the current user's id and
	 * nickname along with it.
	 */
	public static void deal(String value) {
		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

			@Override
			public void onHttpReceive(int type, String value) {
				if(type == 1){
					try {
						// If the body is empty, parsing gives no object and the next line throws,
						// which the catch swallows.
						JSONObject jobj = JSON.parseObject(value);
						int code = jobj.getIntValue("errorcode");
						if(code==99999){
							MessageCenter.sendMessage(Event.REQ_CONCERN_SUCCESS, null);
						}else{
							String errormsg = jobj.getString("errormsg");
							MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		});
		
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("poid", value);
		params.put("usernickname", RP.User.user_name);//当前用户昵称
		params.put("clientuserid", RP.User.user_id);
		
		http.postInThread("https://api.example/xpai_mobile/pages/action/user_addattention.jsp", params);
		
	}
	/**
	 * 取消关注
	 * @param value   要取消关注的对象id
	 */
	public static void deteleConcern(String value) {
		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack(){

			@Override
			public void onHttpReceive(int type, String value) {
				if(type == 1){
					try {
						JSONObject jobj = JSON.parseObject(value);
						int code = jobj.getIntValue("errorcode");
						if(code==99999){
							MessageCenter.sendMessage(Event.REQ_DELETE_MY_ATTENTION_SUCCESS, null);
						}else{
							String errormsg = jobj.getString("errormsg");
							MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("poid", value);
		// Unlike the follow request, no nickname is sent when unfollowing.
		params.put("clientuserid", RP.User.user_id);
		http.postInThread("https://api.example/xpai_mobile/pages/action/user_deleteattention.jsp", params);
	}

}
