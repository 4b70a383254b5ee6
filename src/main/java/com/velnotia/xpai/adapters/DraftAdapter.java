/*
 * List adapter for saved drafts. Each row shows a draft's description, formatted time and chosen
 * thumbnail, and its content can be swiped sideways to reveal a delete area. setData replaces the
 * whole list and getView binds a row and wires its listeners. Every tap is routed to click with
 * the row position; click does nothing here and is meant to be overridden by the owner. removedata
 * drops one entry. The shared view field remembers the last touched row, so that touching or
 * tapping elsewhere scrolls that row shut first.
 */
package com.velnotia.xpai.adapters;

import android.view.LayoutInflater;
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
import com.velnotia.xpai.models.MDraft;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends BaseAdapter {

    private List<MDraft> mDatas;
    /**
     * Pixel width given to each row's content area in getView.
     */
    private int mScreentWidth;
    /**
     * Row most recently touched, shared by all rows; it stays null until the first touch.
     */
    private View view;

    public DraftAdapter(int ScreenWidth) {
        mScreentWidth = ScreenWidth;
        mDatas = new ArrayList<>();
    }

    /**
     * Replaces the list wholesale. The raw list is copied without a type check, so an element that
     * is not an MDraft throws ClassCastException when getView reads it.
     */
    public void setData(List data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after removedata.
        return position;
    }

    /**
     * Returns the live backing list; changes made through it do not call notifyDataSetChanged.
     */
    public List getListData() {
        return mDatas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_draft_item, null);
            holder.count = (TextView) convertView.findViewById(R.id.draft_item_count);
            holder.category = (TextView) convertView.findViewById(R.id.draft_item_category);
            holder.btn_people_delete = (TextView) convertView.findViewById(R.id.btn_people_delete);
            holder.img = (ImageView) convertView.findViewById(R.id.draft_item_img);
            holder.draft_tag = (TextView) convertView.findViewById(R.id.draft_tag);
            holder.draft_item_play = (RelativeLayout) convertView.findViewById(R.id.draft_item_play);
            holder.action = (RelativeLayout) convertView.findViewById(R.id.action);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.sv);
            // Making the content exactly as wide as the screen fills the visible row, so the
            // delete area in the same scroll view only shows when the row is scrolled sideways.
            ViewGroup.LayoutParams lp = holder.action.getLayoutParams();
            lp.width = mScreentWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call, because a recycled view may still carry an older row's position.
        holder.btn_people_delete.setTag(position);

        MDraft vd = mDatas.get(position);

        holder.draft_tag.setText(vd.descript);
        holder.count.setText(RP.Utils.getFormatTimeCN(vd.time));

        if (RP.Utils.stringIsEmpty(vd.getThumbnils()[vd.thumbnil_index])) {
            Picasso.with(holder.img.getContext())
                    .load("file:///" + vd.getThumbnils()[vd.thumbnil_index])
                    .placeholder(R.drawable.buluozanwei)
                    .error(R.drawable.buluozanwei)
                    .into(holder.img);
        }

        holder.img.setTag(vd);

        // Tapping the content first closes whichever row was touched last, then reports the tap.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    ViewHolder vh = (ViewHolder) view.getTag();
                    vh.hSView.smoothScrollTo(0, 0);
                }
                DraftAdapter.this.click(v, position);
            }
        });
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // ACTION_DOWN has no break, so it falls into the ACTION_UP branch: both close the
                // previous row and then snap this one. For example, with a delete area 200 px
                // wide, a scroll of 80 is under 100 and snaps closed, while 120 snaps fully open
                // to 200.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view != null) {
                            ViewHolder vh = (ViewHolder) view.getTag();
                            vh.hSView.smoothScrollTo(0, 0);
                        }
                    case MotionEvent.ACTION_UP:
                        ViewHolder vh = (ViewHolder) v.getTag();
                        view = v;
                        int n = vh.hSView.getScrollX();
                        int max = vh.ll_delete.getWidth();
                        if (n < max / 2) {
                            vh.hSView.smoothScrollTo(0, 0);
                        } else {
                            vh.hSView.smoothScrollTo(max, 0);
                        }
                        flag = true;
                        break;
                }
                // True only for down and up events, which are consumed; every other action returns
                // false and gets the view's normal handling.
                return flag;
            }
        });

        // A recycled view may have been left swiped open, so it is reset at once, without
        // animation, before being shown.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }
        holder.btn_people_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftAdapter.this.click(v, position);
            }
        });

        holder.draft_item_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftAdapter.this.click(v, position);
            }
        });
        return convertView;
    }

    /**
     * Empty hook receiving the tapped view and row position from the content, the delete button
     * and the play area.
     */
    public void click(View v, int position) {
    }

    /**
     * No bounds check: an out-of-range position makes List.remove throw IndexOutOfBoundsException.
     */
    public void removedata(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView category;
        TextView count;
        TextView btn_people_delete;
        RelativeLayout action;
        RelativeLayout draft_item_play;
        LinearLayout ll_delete;
        ImageView img;
        ImageView btn;
        TextView draft_tag;
        HorizontalScrollView hSView;
    }
}
