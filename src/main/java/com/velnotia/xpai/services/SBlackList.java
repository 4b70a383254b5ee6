/*
 * Sends blacklist requests to the server and reports results through MessageCenter events instead
 * of return values. Each method builds an HttpUtil around a callback, fills a parameter map from
 * the given BlackList and the current user in RP.User, and posts it with postInThread. The
 * callback acts only when type is 1. It treats errorcode 99999 as success and otherwise shows the
 * server's errormsg as a SYS_TOAST.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.BlackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBlackList{
	/**
	 *将选中的用户加入或移出黑名单
	 */
	public static void add_cancleBlackList(BlackList blackList) {
		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack(){

				@Override
				public void onHttpReceive(int type, String value) {
					// Responses of any other type are dropped without sending an event, so
					// listeners hear nothing.
					if(type==1){
						try {
							JSONObject jobj = JSON.parseObject(value);
							int code = jobj.getIntValue("errorcode");
							// A missing errorcode reads as 0 through getIntValue and falls into
							// the toast branch.
							if(code==99999){
								String success = jobj.getString("result");
								MessageCenter.sendMessage(Event.REQ_ADD_CANCLE_BLACKLIST_SUCCESS, success);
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
		params.put("shield_clentuserid", blackList.user_id);
		params.put("clientuserid", RP.User.user_id);
		// The same endpoint is used for both directions, and the choice is passed through
		// unchanged in blackList.type.
		params.put("type", blackList.type);
		
		http.postInThread("https://api.example/xpai_mobile/pages/user/user_pullblack.jsp", params);
	}

	/**
	 * 获取黑名单列表
	 */
	public static void RequestBlackList(BlackList blackList) {
		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
			
			@Override
			public void onHttpReceive(int type, String value) {
				if(type == 1){
					try {
						JSONObject jobj = JSON.parseObject(value);
						int code = jobj.getIntValue("errorcode");
						// If the result array is empty, an empty list is still sent as success. If
						// result is absent, array is null, and size() throws into the catch, so no
						// event goes out.
						List<BlackList> list = new ArrayList<BlackList>();
						if(code==99999){
							JSONArray array = jobj.getJSONArray("result");
							for(int i=0; i<array.size(); i++){
								BlackList info = array.getObject(i, BlackList.class); 
								list.add(info);
							}
							MessageCenter.sendMessage(Event.REQ_BLACKLIST_SUCCESS, list);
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
		params.put("clientuserid", RP.User.user_id);
		// Only the pages field of blackList is read here; its user_id and type are not sent.
		params.put("pages", blackList.pages);
		http.postInThread("https://api.example/xpai_mobile/pages/user/user_blacklist.jsp", params);
	}
	
}
