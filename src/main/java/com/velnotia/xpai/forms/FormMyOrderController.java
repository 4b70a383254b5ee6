/*
 * Shows the user's sent and received orders as two pull-to-refresh lists inside a ViewPager whose
 * swiping is blocked, so only the two tab buttons change the page. Each request goes out through
 * sendMessage carrying the shared sendOrder or receiveOrder object, whose pages field names the
 * page wanted. Replies come back through onMessage, which either shows the empty message or passes
 * the list to the matching adapter. Row clicks open the order detail, a team or person page, or
 * request a deletion whose row position is kept until the success event arrives.
 */
package com.velnotia.xpai.forms;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.adapters.PersonPageAdapter;
import com.velnotia.xpai.adapters.ReceiveOrderAdapter;
import com.velnotia.xpai.adapters.SendOrderAdapter;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.FormType;
import com.velnotia.xpai.common.NForm;
import com.velnotia.xpai.models.FieldTeam;
import com.velnotia.xpai.models.ReceiveOrder;
import com.velnotia.xpai.models.SendOrder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的订单
 */
public class FormMyOrderController extends NForm implements View.OnClickListener {

    @ViewInject(R.id.form_send_order)
    Button form_send_order;
    @ViewInject(R.id.form_receive_order)
    Button form_receive_order;
    @ViewInject(R.id.null_message)
    LinearLayout null_message;
    @ViewInject(R.id.viewpager_order)
    ViewPager viewpager_order;

    /**
     * Screen width in pixels, read in onCreate and passed to both adapter constructors, so it must
     * be set before initView runs.
     */
    private int mScreenWidth;
    /**
     * ViewPager pages in order: index 0 is the sent list and index 1 the received list; changeView
     * and the "ReceiveOrder" tag in onCreate depend on this order.
     */
    List<View> listView = new ArrayList<View>();
    PullToRefreshListView ptv_send_order_listview;
    PullToRefreshListView ptv_receive_order_listview;
    /**
     * Holds only the last reply for sent orders and is replaced on every success; pull-up reads
     * its size to decide whether more pages exist.
     */
    List<SendOrder> sendOrderList = new ArrayList<SendOrder>();
    List<ReceiveOrder> receiveOrderList = new ArrayList<ReceiveOrder>();
    SendOrderAdapter sendOrderAdapter;
    ReceiveOrderAdapter receiveOrderAdapter;
    /**
     * One request object reused for every sent-orders request; pull-down and the tab button reset
     * its pages field to 1, and pull-up increments it.
     */
    SendOrder sendOrder;
    ReceiveOrder receiveOrder;
    public Context mContext;
    /**
     * While true, pull-up moves to the next page; it becomes false once a short page is seen, so
     * further pull-ups re-request the same page, and pull-down sets it true again.
     */
    boolean sendOrderFlag = true;
    boolean receiveOrderFlag = true;
    /**
     * Adapter position of the row whose delete was requested; read only on
     * REQ_DETELE_ORDER_SUCCESS, where delete_send_receive chooses which adapter loses the row.
     */
    int deletePostion;
    public boolean delete_send_receive = true;// 发出的订单:true;收到的订单:false

    @Override
    public void onCreate(Context context, Object value) {
        setView(context, R.layout.form_myorder);
        // Injection binds the annotated fields to views inside the layout set just above, so it
        // must follow setView.
        x.view().inject(this, getView());
        mContext = context;
        setFormType(FormType.ONLY_ONE);
        // Must run before initView, which sets adapters on the list views inflated here; both read
        // the mContext assigned above.
        initViewPager();
        sendOrder = new SendOrder();
        receiveOrder = new ReceiveOrder();
        // A String value of "ReceiveOrder" opens the form on the received page; null or any other
        // value leaves page 0.
        if (value != null && value instanceof String) {
            String tag = (String) value;
            if (tag.equals("ReceiveOrder")) {
                viewpager_order.setCurrentItem(1);
            }
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        initView();
    }

    @Override
    public void onPush(boolean fromback) {
        try {
            StatService.onPageStart(getView().getContext(), "我的订单");
        } catch (Exception e) {
            if (RP.ThirdKey.isDebug) {
                Log.e("MTJ", "FormMyOrderController");
            }
        }
        // A first push requests sent orders for the page sendOrder currently holds; returning from
        // another form keeps the loaded lists and only changes the form type.
        if (fromback == false) {
            sendMessage(Event.REQ_SEND_ORDER, sendOrder);
        } else {
            setFormType(FormType.ONLY_TOP);
        }
    }

    @Override
    public boolean onMessage(Event event, Object value) {
        switch (event) {
            case REQ_SEND_ORDER_SUCCESS: {
                // A page-1 reply that is empty or null hides the pager and shows null_message. An
                // empty reply for a later page leaves the rows already shown and only stops the
                // refresh spinner: if page 3 returns 0 orders, the page 1 and 2 rows stay visible.
                sendOrderList = (List<SendOrder>) value;
                if (sendOrder.pages == 1) {
                    if (sendOrderList == null || sendOrderList.size() == 0) {
                        viewpager_order.setVisibility(View.GONE);
                        null_message.setVisibility(View.VISIBLE);
                    } else {
                        viewpager_order.setVisibility(View.VISIBLE);
                        null_message.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    viewpager_order.setVisibility(View.VISIBLE);
                    null_message.setVisibility(View.GONE);
                    if (sendOrderList.size() > 0) {
                        initData();
                    } else {
                        ptv_send_order_listview.onRefreshComplete();
                    }
                }
                return true;
            }
            case REQ_RECEIVE_ORDER_SUCCESS: {
                receiveOrderList = (List<ReceiveOrder>) value;
                // Same page-1 and later-page handling as for sent orders, applied to the received
                // list and adapter.
                if (receiveOrder.pages == 1) {
                    if (receiveOrderList == null || receiveOrderList.size() == 0) {
                        viewpager_order.setVisibility(View.GONE);
                        null_message.setVisibility(View.VISIBLE);
                    } else {
                        viewpager_order.setVisibility(View.VISIBLE);
                        null_message.setVisibility(View.GONE);
                        initTeamData();
                    }
                } else {
                    viewpager_order.setVisibility(View.VISIBLE);
                    null_message.setVisibility(View.GONE);
                    if (receiveOrderList.size() > 0) {
                        initTeamData();
                    } else {
                        ptv_receive_order_listview.onRefreshComplete();
                    }
                }
                return true;
            }
            case REQ_DETELE_ORDER_SUCCESS: {
                // The delete reply does not say which list it came from, so the flag set by the
                // row click decides which adapter removes deletePostion.
                if (delete_send_receive) {
                    sendOrderAdapter.removedata(deletePostion);
                } else {
                    receiveOrderAdapter.removedata(deletePostion);
                }
                // The reply value is forwarded as a toast message.
                sendMessage(Event.SYS_TOAST, value);
                return true;
            }
        }
        // Events not handled here return false.
        return false;
    }

    // 初始化view
    public void initView() {
        sendOrderAdapter = new SendOrderAdapter(mScreenWidth) {

            public void click(View v, int position) {
                // Each click reads the order at the clicked position from the adapter's own data,
                // not from sendOrderList, which holds only the last reply.
                itemSendOrder = (SendOrder) sendOrderAdapter.getData().get(position);
                switch (v.getId()) {
                    case R.id.lout_detial:
                        setFormType(FormType.ONLY_ONE);
                        sendMessage(Event.REQ_ORDER_DETAIL, itemSendOrder);
                        break;
                    case R.id.img_heard:
                        setFormType(FormType.ONLY_ONE);
                        // Builds a team from the order's team fields so the team video form can
                        // open without another lookup.
                        FieldTeam team = new FieldTeam();
                        team.team_name = itemSendOrder.team_name;
                        team.pic_path = itemSendOrder.team_pic;
                        team.team_id = itemSendOrder.team_id;
                        team.team_introduction = itemSendOrder.team_introduction;
                        sendMessage(Event.REQ_FORM_TEAM_VIDEO, team);
                        break;
                    case R.id.btn_people_delete:
                        delete_send_receive = true;
                        deletePostion = position;
                        sendMessage(Event.REQ_DETELE_ORDER, itemSendOrder);
                        break;
                }
            }
        };
        ptv_send_order_listview.setAdapter(sendOrderAdapter);

        receiveOrderAdapter = new ReceiveOrderAdapter(mScreenWidth) {
            public void click(View v, int position) {
                itemReceiveOrder = (ReceiveOrder) receiveOrderAdapter.getData().get(position);
                switch (v.getId()) {
                    case R.id.lout_detial:
                        setFormType(FormType.ONLY_ONE);
                        sendMessage(Event.REQ_ORDER_DETAIL, itemReceiveOrder);
                        break;
                    case R.id.img_heard:
                        setFormType(FormType.ONLY_ONE);
                        sendMessage(
                                Event.REQ_FORM_PERSON_PAGE,
                                Integer.parseInt(itemReceiveOrder.contact_userid));
                        break;
                    case R.id.btn_people_delete:
                        delete_send_receive = false;
                        deletePostion = position;
                        sendMessage(Event.REQ_DETELE_ORDER, itemReceiveOrder);
                        break;
                }
            }
        };
        ptv_receive_order_listview.setAdapter(receiveOrderAdapter);
    }

    /**
     * Row last clicked in each list, written by the adapter click overrides before the event is
     * sent.
     */
    SendOrder itemSendOrder;
    ReceiveOrder itemReceiveOrder;

    // 初始化ViewPager
    public void initViewPager() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Both lists are inflated from the same layout with no parent; the ViewPager adapter
        // attaches them.
        ptv_send_order_listview = (PullToRefreshListView) mInflater.inflate(
                R.layout.layout_pulltolistview, null);
        ptv_receive_order_listview = (PullToRefreshListView) mInflater.inflate(
                R.layout.layout_pulltolistview, null);
        listView.add(ptv_send_order_listview);
        listView.add(ptv_receive_order_listview);
        setSendOrderListing();
        setReceiveOrderListing();
        PersonPageAdapter adapter = new PersonPageAdapter(getView().getContext(), listView);
        viewpager_order.setAdapter(adapter);
        // Consuming every touch blocks swiping, so pages change only through setCurrentItem.
        viewpager_order.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    // pulltoListview
    public void setSendOrderListing() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        ptv_send_order_listview.setMode(PullToRefreshBase.Mode.BOTH);
        ptv_send_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                sendOrder.pages = 1;
                sendOrderFlag = true;
                sendMessage(Event.REQ_SEND_ORDER, sendOrder);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (sendOrderFlag) {
                    sendOrder.pages = sendOrder.pages + 1;
                }
                sendMessage(Event.REQ_SEND_ORDER, sendOrder);
                // The size test reads the previous reply, because the new request has only just
                // been sent. Example: page 1 returned 6 orders; a pull-up sets pages to 2 and
                // requests it, then 6 < 10 and 2 > 1, so the flag turns false and the footer
                // labels change to the no-more text; the next pull-up requests page 2 again. If
                // page 1 returned 10, pages keeps advancing.
                if (sendOrderList.size() < 10 && sendOrder.pages > 1) {
                    sendOrderFlag = false;
                    ILoadingLayout startLabels = refreshView
                            .getLoadingLayoutProxy(false, true);
                    startLabels.setPullLabel(getView().getContext().getText(
                            R.string.nullmessage));
                    startLabels.setRefreshingLabel(getView().getContext().getText(
                            R.string.nullmessage));
                    startLabels.setReleaseLabel(getView().getContext().getText(
                            R.string.nullmessage));
                }
            }
        });
    }

    /**
     * Same pagination rules as setSendOrderListing, using receiveOrder, receiveOrderList and
     * receiveOrderFlag.
     */
    public void setReceiveOrderListing() {
        ptv_receive_order_listview.setMode(PullToRefreshBase.Mode.BOTH);
        ptv_receive_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                receiveOrder.pages = 1;
                receiveOrderFlag = true;
                sendMessage(Event.REQ_RECEIVE_ORDER, receiveOrder);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (receiveOrderFlag) {
                    receiveOrder.pages = receiveOrder.pages + 1;
                }
                sendMessage(Event.REQ_RECEIVE_ORDER, receiveOrder);
                if (receiveOrderList.size() < 10 && receiveOrder.pages > 1) {
                    receiveOrderFlag = false;
                    ILoadingLayout startLabels = refreshView
                            .getLoadingLayoutProxy(false, true);
                    startLabels.setPullLabel(getView().getContext().getText(
                            R.string.nullmessage));
                    startLabels.setRefreshingLabel(getView().getContext().getText(
                            R.string.nullmessage));
                    startLabels.setReleaseLabel(getView().getContext().getText(
                            R.string.nullmessage));
                }
            }
        });
    }

    public void onClick(View view) {
        // Shows the pager and hides the empty message straight away; a later empty page-1 reply
        // can reverse this.
        viewpager_order.setVisibility(View.VISIBLE);
        null_message.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.form_send_order:
                sendOrder.pages = 1;
                sendMessage(Event.REQ_SEND_ORDER, sendOrder);
                changeView(0);
                break;
            case R.id.form_receive_order:
                // Received orders are requested only for a logged-in user with a positive id;
                // otherwise the login form is requested, and the received page is still selected.
                if (RP.User.isLogin && RP.User.user_id > 0) {
                    receiveOrder.pages = 1;
                    sendMessage(Event.REQ_RECEIVE_ORDER, receiveOrder);
                }else{
                    sendMessage(Event.REQ_FORM_SHOW_ME_LOGIN,null);
                }
                changeView(1);
                break;
            case R.id.btn_back:
                sendMessage(Event.REQ_C_BACK, null);
                break;
        }
    }

    /**
     * 0 highlights the sent tab and shows its page, 1 the received tab; other values change
     * nothing.
     */
    public void changeView(int type) {
        if (type == 0) {
            form_send_order.setTextColor(getView().getResources().getColor(R.color.black));
            form_receive_order.setTextColor(getView().getResources().getColor(R.color.text_gray));
            viewpager_order.setCurrentItem(0);
        }
        if (type == 1) {
            form_receive_order.setTextColor(getView().getResources().getColor(R.color.black));
            form_send_order.setTextColor(getView().getResources().getColor(R.color.text_gray));
            viewpager_order.setCurrentItem(1);
        }
    }

    public void initData() {
        // The second argument is true only for a page-1 reply, so the adapter can treat a fresh
        // load differently from a later page.
        if (sendOrder.pages == 1) {
            sendOrderAdapter.setData(sendOrderList, true);
        } else {
            sendOrderAdapter.setData(sendOrderList, false);
        }
        sendOrderAdapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner started by either gesture.
        ptv_send_order_listview.onRefreshComplete();
    }

    public void initTeamData() {
        if (receiveOrder.pages == 1) {
            receiveOrderAdapter.setData(receiveOrderList, true);
        } else {
            receiveOrderAdapter.setData(receiveOrderList, false);
        }
        receiveOrderAdapter.notifyDataSetChanged();
        ptv_receive_order_listview.onRefreshComplete();
    }

    @Override
    public void onPop() {
        try {
            // Ends the statistics page started in onPush; a failure is only logged, and only in
            // debug builds.
            StatService.onPageEnd(getView().getContext(), "我的订单");
        } catch (Exception e) {
            if (RP.ThirdKey.isDebug) {
                Log.e("MTJ", "FormMyOrderController");
            }
        }
        super.onPop();
    }
}
