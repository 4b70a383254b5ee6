/*
 * Lists sent orders as swipeable rows built from the same layout as the received-order list,
 * showing each team's name, order time and picture. Each row's content is widened to the screen so
 * the delete area starts hidden, and a touch listener snaps the row open or closed while the
 * shared view field lets a new touch close the last opened row. Taps on the delete button, detail
 * area and avatar all go to click(v, position); setData and removedata change the list and refresh
 * it.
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
import com.velnotia.xpai.models.SendOrder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SendOrderAdapter extends BaseAdapter {
    private int mScreentWidth;
    List<SendOrder> datas = new ArrayList<>();
    /**
     * Last row touched; all rows' touch listeners read and write it.
     */
    private View view;

    public SendOrderAdapter(int screenWidth) {

        this.mScreentWidth = screenWidth;
    }

    /**
     * With flag true the old entries are dropped before adding; with false the new ones go after
     * them, as when loading another page.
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

        // Makes the row content one screen wide, pushing the delete area past the right edge until
        // scrolled.
        ViewGroup.LayoutParams lp = holder.action.getLayoutParams();
        lp.width = mScreentWidth;

        holder.btn_people_delete.setTag(position);

        SendOrder sendOrder = datas.get(position);

        holder.username.setText(sendOrder.team_name);
        holder.text_time.setText("下单时间：" + sendOrder.create_time);
        holder.img_heard.setTag(sendOrder.team_pic);
        // xUtils options built with the small header icon, which stands in for the avatar.
        ImageOptions imageOption = RP.Utils.getImageOption(true, R.mipmap.icon_header_small);
        if (holder.img_heard.getTag() != null && holder.img_heard.getTag().equals(sendOrder.team_pic)) {
            // xUtils loads team_pic into the avatar with those options.
            x.image().bind(holder.img_heard, sendOrder.team_pic, imageOption);
        }


        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Falls through to ACTION_UP after closing the previous row, so the
                        // touched row is snapped in the same event.
                        if (view != null) {

                            ViewHolder holder1 = (ViewHolder) view.getTag();
                            holder1.hSView.smoothScrollTo(0, 0);
                        }

                    case MotionEvent.ACTION_UP:
                        ViewHolder holder = (ViewHolder) v.getTag();
                        view = v;
                        int scrollX = holder.hSView.getScrollX();
                        int actionW = holder.ll_delete.getWidth();

                        // Less than half the delete width closes the row, otherwise it opens
                        // fully; e.g. with a 160 px area, 70 closes and 80 opens to 160.
                        if (scrollX < actionW / 2) {
                            //关闭删除
                            holder.hSView.smoothScrollTo(0, 0);
                        } else {
                            //打开删除
                            holder.hSView.smoothScrollTo(actionW, 0);
                        }
                        return true;
                }


                return false;
            }
        });


        // A recycled view may still be scrolled open from its earlier position, so it is reset
        // instantly before display.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }


        holder.btn_people_delete.setOnClickListener(new View.OnClickListener() {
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
        holder.img_heard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, position);
            }
        });
        return convertView;
    }

    /**
     * No body here; the row taps have effect only through a subclass that overrides it.
     */
    public void click(View v, int position) {

    }


    /**
     * Throws for a position outside the list; afterwards the refresh rebinds rows so their
     * listeners use the new positions.
     */
    public void removedata(int position) {
        datas.remove(position);
        this.notifyDataSetChanged();
    }


    /**
     * Injected by xUtils from the annotated ids; one holder is made per inflated row and kept in
     * its tag.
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
