/*
 * Creates a group on the server by uploading its picture together with its name, introduction,
 * upload permission and the creator's id and nickname. The outcome is reported as an event: on
 * success it carries the new tribeid, and on failure it carries the server's errormsg.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MTribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建群
 * 
 */
public class SCreateTribe {



	public static void deal(MTribe tribe) {

		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
			
			@Override
			public void onHttpReceive(int type, String value) {
				if(type==1){
					try {
						JSONObject jobj = JSON.parseObject(value);
						int errorcode = jobj.getIntValue("errorcode");
						if(errorcode==99999){
							// If result is absent, getJSONObject returns null and the next line
							// throws; the catch swallows it, so neither success nor fail is sent.
							JSONObject result = jobj.getJSONObject("result");
							String tribeid = result.getString("tribeid");
							//发送创建群成功的消息，发送群id
							MessageCenter.sendMessage(Event.REQ_CREATE_TRIBE_REQUEST_SUCCESS, tribeid);
						}else{
							String errormsg = jobj.getString("errormsg");
							//发送创建群失败的消息，发送失败的原因
							MessageCenter.sendMessage(Event.REQ_CREATE_TRIBE_REQUEST_FAIL, errormsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	
				}
				
			}
		});
		
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("tribe_introduction", tribe.getIntroduction());
		params.put("tribe_name", tribe.getTribe_name());
		params.put("clientuserid", RP.User.user_id);
		params.put("isallowupload", tribe.isallowupload);
		params.put("usernickname", RP.User.user_name);
		// This uploads the tribe's picture file under the form field pic_path, using the tribe's
		// context, and sends params in the same request.
		http.uploadImgAndPostInThread("https://api.example/xpai_mobile/pages/tribe/add_tribe.jsp", params, "pic_path", tribe.getContext(), tribe.getTribePicFile());
	}
	
}
