/*
 * Deletes messages by posting a parameter map that the caller builds. It reports success, or
 * failure with the server's errormsg, through MessageCenter events.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;

import java.util.Map;

/**
 * 删除消息
 *
 */
public class SDeleteMessage {

	public static void deal(Object value) {
		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
			
			@Override
			public void onHttpReceive(int type, String value) {
				// Only type 1 responses produce an event; other types leave both the success and
				// fail listeners silent.
				if(type == 1){
					try {
						JSONObject jobj = JSON.parseObject(value);
						int code = jobj.getIntValue("errorcode");
						if(code==99999){
							MessageCenter.sendMessage(Event.REQ_DELETEMESSAGE_SUCCESS, null);
						}else{
							String errormsg = jobj.getString("errormsg");
							MessageCenter.sendMessage(Event.REQ_DELETEMESSAGE_FAIL, errormsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// value must already be a Map, or the cast throws ClassCastException. Its keys and values
		// are not checked and are posted as given.
		@SuppressWarnings("unchecked")
		Map<String, Object> parmes = (Map<String, Object>) value;
		http.postInThread("https://api.example/xpai_mobile/pages/user/delete_message.jsp", parmes);
	}
}
