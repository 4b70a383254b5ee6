/*
 * Submits user feedback, made up of a problem keyword, advice text and a contact way, to the
 * server. The result is reported as feedback success or failure events, and the loading indicator
 * is hidden as soon as any response arrives.
 */
package com.velnotia.xpai.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.MFeedBack;

import java.util.HashMap;
import java.util.Map;

public class SFeedback {
	/**
	 * Unlike the other senders, deal is an instance method. object must be an MFeedBack, or the
	 * cast below throws before anything is posted.
	 */
	public void deal(Object object) {
		HttpUtil http = new HttpUtil(new HttpUtil.HttpCallBack() {
			private String errormsg;

			@Override
			public void onHttpReceive(int type, String value) {
				// The loader is hidden before the type check, so it closes even for responses that
				// produce no success or fail event.
				MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
				if(type ==1 ){
					try {
						JSONObject jsonObj = JSON.parseObject(value);
						int code = jsonObj.getIntValue("errorcode");
						if(99999 == code){
							MessageCenter.sendMessage(Event.REP_S_FEEDBACK_SUCCESS, null);
						}else{
							errormsg = jsonObj.getString("errormsg");
							MessageCenter.sendMessage(Event.REP_S_FEEDBACK_FAIL, errormsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});
		MFeedBack mFeedBack = (MFeedBack) object;
		Map<String, Object> params = new HashMap<String, Object>();
		// A guest, or a logged-in user whose id is not positive, is sent as the string "-1" rather
		// than a numeric id.
		if(RP.User.isLogin && RP.User.user_id>0) params.put("clientuserid",RP.User.user_id);
		else params.put("clientuserid", "-1");//匿名用户
		params.put("opinionkeyword",mFeedBack.problem );
		params.put("opinion",mFeedBack.advice );
		params.put("contactway",mFeedBack.contactWay );
		
		http.postInThread("https://api.example/xpai_mobile/pages/action/opinion_add.jsp", params);
		
	}

}
