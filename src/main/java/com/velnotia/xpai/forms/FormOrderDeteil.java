/*
 * Shows the contact name, phone, email and production requirements of one order, passed in as
 * either a SendOrder or a ReceiveOrder. Only a sent order can reveal the evaluate button: onCreate
 * compares the days since its create_time with its showtime and checks that evaluate_abs is empty.
 * Clicking the button sends that order on for evaluation, and a later String value delivered
 * through newValue hides the button again.
 */
package com.velnotia.xpai.forms;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnotia.xpai.R;
import com.velnotia.xpai.common.DateUtil;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.FormType;
import com.velnotia.xpai.common.NForm;
import com.velnotia.xpai.models.ReceiveOrder;
import com.velnotia.xpai.models.SendOrder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FormOrderDeteil extends NForm{

    @ViewInject(R.id.order_name)
    TextView order_name;
    
    @ViewInject(R.id.order_phone)
    TextView order_phone;
    
    @ViewInject(R.id.order_email)
    TextView order_email;
    
    @ViewInject(R.id.order_Production_requirements)
    TextView order_Production_requirements;
    @ViewInject(R.id.evaluate_order)
    Button evaluate_order;
    SendOrder sendOrder;
    String time;
    int showTime;
    String evaluate;
    @Override
    public void onCreate(Context context, Object value) {
        setView(context, R.layout.form_order_detail);
        x.view().inject(this, getView());
        setLeftIcon(R.mipmap.btn_back);
        setTitle("订单详情");
        if(value instanceof SendOrder){
            sendOrder = (SendOrder)value;
            order_name.setText("姓名："+sendOrder.contact_username);
            order_phone.setText("手机号："+sendOrder.contact_phone);
            order_email.setText("邮箱："+sendOrder.contact_email);
            order_Production_requirements.setText("制作要求："+sendOrder.contact_abs);
            time = sendOrder.create_time;
            showTime = sendOrder.showtime;
            evaluate = sendOrder.evaluate_abs;
            Date date = new Date();
            // The current time is formatted in the same pattern so that daysBetween compares two
            // strings of one format.
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowtime = sdf1.format(date);
            try {
                // 超过展示天数且尚未评价时显示评价按钮
                if(DateUtil.daysBetween(time,nowtime)>showTime){
                    if(evaluate.equals("")){
                        evaluate_order.setVisibility(View.VISIBLE);
                    }else{
                        evaluate_order.setVisibility(View.GONE);
                    }
                }
            } catch (ParseException e) {
            }
        }else if(value instanceof ReceiveOrder){
            order_name.setText("姓名："+((ReceiveOrder)value).contact_username);
            order_phone.setText("手机号："+((ReceiveOrder)value).contact_phone);
            order_email.setText("邮箱："+((ReceiveOrder)value).contact_email);
            order_Production_requirements.setText("制作要求："+((ReceiveOrder)value).contact_abs);
        }
    }
    @Override
    public void onPush(boolean fromback) {
        setFormType(FormType.ONLY_TOP);
    }
    @Override
    public boolean onMessage(Event event, Object value) {
        return super.onMessage(event, value);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                sendMessage(Event.REQ_C_BACK, null);
                break;
            case R.id.evaluate_order:
                setFormType(FormType.ONLY_ONE);
                // Sends the sent order captured in onCreate to the evaluation form.
                sendMessage(Event.REQ_ORDER_EVALUATE, sendOrder);
                break;
        }
    }
    @Override
    public void newValue(Object value){
        // Any String value hides the button; other values are ignored.
        if(value instanceof String){
            evaluate_order.setVisibility(View.GONE);
        }
    }
}
