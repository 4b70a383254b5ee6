/*
 * Adapter for the message list. Each row shows a message's picture or a notification icon, its
 * title, text, shortened time and an unread dot, and the row can be swiped aside to expose a
 * delete area. setData appends or replaces the untyped datas list, and getView binds a row,
 * casting each element to MMessage. Taps on the content or the delete button go to the overridable
 * click hook with their position. The view field remembers the last touched row, so the next touch
 * or tap scrolls it back shut.
 */
package com.velnotia.xpai.adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.CircleTransform;
import com.velnotia.xpai.common.UIUtil;
import com.velnotia.xpai.models.MMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to MMessage, so anything else added through setData
     * throws ClassCastException there.
     */
    List datas;
    private Context mContext;
    private int mScreentWidth;

    public MessageAdapter(Context context, int ScreenWidth) {
        mContext = context;
        mScreentWidth = ScreenWidth;
        datas = new ArrayList();
    }

    public List getListData() {
        return datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.form_message_item, null);
            holder = new ViewHolder();
            holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.sv);
            holder.chief_image = (ImageView) convertView.findViewById(R.id.chief_image);
            holder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);

            holder.people_name = (TextView) convertView.findViewById(R.id.people_name);
            holder.video_text = (TextView) convertView.findViewById(R.id.video_count_text);
            holder.describe_name = (TextView) convertView.findViewById(R.id.describe_name);
            holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_people_delete);
            holder.action = convertView.findViewById(R.id.action);
            holder.content = convertView.findViewById(R.id.ll_delete);
            holder.head_red = convertView.findViewById(R.id.head_red);

            // Sizing the content to the screen width keeps the delete area beside it hidden until
            // the row is scrolled sideways.
            ViewGroup.LayoutParams lp = holder.action.getLayoutParams();
            lp.width = mScreentWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound every time, since a recycled button may hold an earlier row's position.
        holder.btn_delete.setTag(position);
        MMessage user = (MMessage) datas.get(position);
        // Drops the first five and last three characters of the creation time. For a 19-character
        // value, this keeps indexes 5 through 15; a value shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        holder.time_text.setText(user.getCreate_time().substring(5, user.getCreate_time().length() - 3));
        // The chief image is always hidden in this list.
        holder.chief_image.setVisibility(View.GONE);

        // Cancelling the pending load and clearing the image stops a request started for the
        // view's earlier row from landing in this one.
        Picasso.with(holder.head_portrait.getContext()).cancelRequest(holder.head_portrait);
        holder.head_portrait.setImageDrawable(null);
        if (RP.Utils.stringIsEmpty(user.getMessage_pic())) {//有图片
            Picasso.with(holder.head_portrait.getContext())
                    .load(user.getMessage_pic())
                    .placeholder(R.mipmap.icon_header_small)
                    .error(R.mipmap.icon_header_small)
                    .resize(UIUtil.dip2px(holder.head_portrait.getContext(), 50), UIUtil.dip2px(holder.head_portrait.getContext(), 50))
                    .transform(new CircleTransform())
                    .into(holder.head_portrait);
        } else {
            // The fallback icon is set as the background, not the image, so it shows behind an
            // image view that was cleared above.
            holder.head_portrait.setBackgroundResource(R.mipmap.notification);
        }

        // Only type 9 messages turn web addresses in the title into links; every other type clears
        // the mask so a recycled row does not keep links.
        if (user.getMessage_type() == 9) {
            holder.describe_name.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            holder.describe_name.setAutoLinkMask(0);
        }

        holder.describe_name.setText(user.message_title);
        // An is_read of "0" shows the unread dot, and any other value hides it; a null value
        // throws NullPointerException.
        if (user.getIs_read().equals("0")) {
            holder.head_red.setVisibility(View.VISIBLE);
        } else {
            holder.head_red.setVisibility(View.GONE);
        }
        holder.people_name.setText(user.getMessage_text());

        // Tapping the content closes the row touched last before reporting the tap.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    ViewHolder vh = (ViewHolder) view.getTag();
                    vh.hSView.smoothScrollTo(0, 0);
                }
                MessageAdapter.this.click(v, position);
            }
        });

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // ACTION_DOWN falls through into ACTION_UP, so both close the previous row and
                // then snap this one by how far it has scrolled. For example, with a 180 px delete
                // area, a scroll of 89 is under 90 and closes, while 90 or more opens fully to
                // 180.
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
                        int max = vh.content.getWidth();
                        if (n < max / 2) {
                            vh.hSView.smoothScrollTo(0, 0);
                        } else {
                            vh.hSView.smoothScrollTo(max, 0);
                        }
                        flag = true;
                        break;
                }
                // Only down and up are consumed; other actions get default handling.
                return flag;
            }
        });

        // Recycled rows are reset to closed at once, without animation.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAdapter.this.click(v, position);
            }
        });
        return convertView;
    }

    /**
     * clearFirst false appends, so loading more pages extends the list; true replaces it.
     */
    public void setData(List data, boolean clearFirst) {
        if (clearFirst) datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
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
        // Position doubles as the id, so ids shift after removedata.
        return position;
    }

    /**
     * Empty hook; the content and the delete button report here with their row position.
     */
    public void click(View v, int position) {
    }

    /**
     * Out-of-range positions at or past the end are ignored without a refresh; a negative position
     * still throws from List.remove.
     */
    public void removedata(int position) {
        if (datas.size() > position) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by all rows: the row touched last, closed again when another row is touched or
     * tapped; null at first.
     */
    private View view;

    class ViewHolder {
        ImageView head_portrait;
        ImageView chief_image;
        TextView people_name;
        TextView video_text;
        TextView describe_name;
        TextView time_text;
        TextView join_text;
        TextView btn_delete;
        HorizontalScrollView hSView;
        public View action;
        public View content;
        public View head_red;
    }
}
