/*
 * Registers an account from a phone number, password and security code. On success it copies the
 * returned nickname, introduction and extra info into RP.User and saves it, then posts
 * REP_S_REGISTER_SUCCESS with the result object.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.models.MUser;

import java.util.HashMap;
import java.util.Map;

public class SRegister {

	public void deal(Object value) {

		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {

			@Override
			public void onHttpReceive(int type, String value) {
				NLog.i(value);
				// The loading indicator is hidden before the type check, so it clears for every
				// callback, including those that carry no usable reply.
				MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
				if (type != 1) {
					return;
				}

				JSONObject jobj = null;
				try {
					jobj = JSON.parseObject(value);
					if (jobj.getIntValue("errorcode") == 99999) {

						JSONObject result=jobj.getJSONObject("result");
						RP.User.user_name=result.getString("usernickname");
						RP.User.useintroduction=result.getString("useintroduction");
						RP.User.extra_info=result.getString("extra_info");
						// save runs before the success event, so listeners that read RP.User see
						// the new profile fields.
						RP.User.save();

						MessageCenter.sendMessage(Event.REP_S_REGISTER_SUCCESS,result);

					} else {
						String errormsg = jobj.getString("errormsg");
						MessageCenter.sendMessage(Event.REP_S_REGISTER_FAIL,errormsg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// value must be an MUser; any other type throws ClassCastException here, before any
		// request is sent.
		MUser muser=(MUser) value;
		String phone=muser.getPhone();
		String password=muser.getPassword();
		String securitycode=muser.getSecuritycode();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clientuserphoneno",phone);
		params.put("clientuserpassword",password);
		params.put("securitycode",securitycode);
		params.put("source_key",RP.User.qudao_version);
		// The version code gets the prefix android_v, so an app_version_code of 12 is sent as
		// android_v12.
		params.put("app_version","android_v"+RP.User.app_version_code);

		http.postInThread("https://api.example/xpai_mobile/pages/login/registered_user.jsp", params);

	}


}
