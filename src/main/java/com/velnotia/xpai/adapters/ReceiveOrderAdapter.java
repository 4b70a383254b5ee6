/*
 * Lists received orders as swipeable rows: each row is a HorizontalScrollView whose content is
 * stretched to the screen width, leaving the delete area off-screen to the right. A touch listener
 * on each row snaps the scroll fully open or closed, and the shared view field remembers the last
 * touched row so the next touch closes it. Taps on the delete button, avatar and detail area all
 * go to click(v, position). setData replaces or appends entries and refreshes; removedata deletes
 * one.
 */
package com.velnotia.xpai.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.CircleTransform;
import com.velnotia.xpai.models.ReceiveOrder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReceiveOrderAdapter extends BaseAdapter {
    private int mScreentWidth;
    List<ReceiveOrder> datas = new ArrayList<>();
    /**
     * Last row touched, shared by every row's touch listener.
     */
    private View view;

    public ReceiveOrderAdapter(int screenWidth) {

        this.mScreentWidth = screenWidth;
    }

    /**
     * flag true clears first, false appends; e.g. 10 rows plus setData(list of 5, false) gives 15.
     * The raw List is not checked, so elements that are not ReceiveOrder fail in getView.
     */
    public void setData(List data, boolean flag) {
        if (flag)
            datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    public List getData() {
        return datas;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_send_order_listview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The params object is changed in place, so the width applies from the row's next layout.
        ViewGroup.LayoutParams lp = holder.action.getLayoutParams();
        lp.width = mScreentWidth;

        holder.btn_people_delete.setTag(position);

        ReceiveOrder receiveOrder = datas.get(position);

        holder.username.setText(receiveOrder.contact_name);
        holder.text_time.setText("下单时间：" + receiveOrder.create_time);
        // A recycled ImageView may have a pending load for an earlier row; cancelling it and
        // clearing the image keeps that avatar off this row.
        Picasso.with(holder.img_heard.getContext()).cancelRequest(holder.img_heard);
        holder.img_heard.setImageDrawable(null);
        holder.img_heard.setTag(receiveOrder.team_pic);
        if (holder.img_heard.getTag() != null && holder.img_heard.getTag().equals(receiveOrder.team_pic)) {
            if (RP.Utils.stringIsEmpty(receiveOrder.team_pic)) {
                // Loads the team picture as a circle, with the small header icon shown while
                // loading and on error.
                Picasso.with(holder.img_heard.getContext())
                        .load(receiveOrder.team_pic)
                        .placeholder(R.mipmap.icon_header_small)
                        .error(R.mipmap.icon_header_small)
                        .transform(new CircleTransform())
                        .into(holder.img_heard);
            }
        }


        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // No break follows, so ACTION_DOWN closes the previously touched row and
                        // then runs the same snap logic as ACTION_UP.
                        if (view != null) {

                            ViewHolder holder1 = (ViewHolder) view.getTag();
                            holder1.hSView.smoothScrollTo(0, 0);
                        }

                    case MotionEvent.ACTION_UP:
                        ViewHolder holder = (ViewHolder) v.getTag();
                        view = v;
                        int scrollX = holder.hSView.getScrollX();
                        int actionW = holder.ll_delete.getWidth();

                        // Snaps to the nearer side: with a delete area 200 px wide, scrollX 90 is
                        // under 100 and closes, while 120 opens to 200.
                        if (scrollX < actionW / 2) {
                            //关闭删除
                            holder.hSView.smoothScrollTo(0, 0);
                        } else {
                            //打开删除
                            holder.hSView.smoothScrollTo(actionW, 0);
                        }
                        return true;
                }


                // Only down and up are consumed; move and other actions return false.
                return false;
            }
        });


        // A recycled row may have been left open; jumping back without animation shows it closed
        // at its new position.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }


        holder.btn_people_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, position);

            }
        });
        holder.img_heard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, position);

            }
        });
        holder.lout_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, position);
            }
        });
        return convertView;
    }

    /**
     * Empty here, so the three taps do nothing unless a subclass overrides it.
     */
    public void click(View v, int position) {

    }


    /**
     * Later positions shift down by one; the refresh rebinds rows so their listeners capture the
     * new positions.
     */
    public void removedata(int position) {
        datas.remove(position);
        this.notifyDataSetChanged();
    }


    /**
     * xUtils fills these fields from the annotated ids when the constructor runs.
     */
    public class ViewHolder {
        @ViewInject(R.id.username)
        TextView username;
        @ViewInject(R.id.text_time)
        TextView text_time;
        @ViewInject(R.id.btn_people_delete)
        TextView btn_people_delete;
        @ViewInject(R.id.sv)
        HorizontalScrollView hSView;
        @ViewInject(R.id.action)
        RelativeLayout action;
        @ViewInject(R.id.ll_delete)
        LinearLayout ll_delete;
        @ViewInject(R.id.lout_detial)
        LinearLayout lout_detial;
        @ViewInject(R.id.img_heard)
        ImageView img_heard;

        public ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
