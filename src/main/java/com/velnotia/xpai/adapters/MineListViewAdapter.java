/*
 * Binds label strings to menu rows in a fixed order, where the row position alone picks the icon,
 * the badge and the action. getView reads badge counts from RP.User for rows 0 and 2 and stores
 * those rows' badge TextViews in RP.ShowMessageInfo, so other code can reach them. A click sends
 * MessageCenter events chosen by position; rows 0 and 2 also hide the main tip and clear their
 * badge first. setData must be called before rows are shown, because getView reads the list
 * directly.
 */
package com.velnotia.xpai.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.UIUtil;

import java.util.List;

public class MineListViewAdapter extends BaseAdapter {


	/**
	 * Labels in row order; may be null, in which case getCount reports no rows.
	 */
	List<String> list;

	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; any other position goes straight to List.get.
		if (list == null || list.size() == 0) {
			return null;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemofminelistview, null);
			viewHolder = new ViewHolder();

			viewHolder.listview_name = (TextView) convertView.findViewById(R.id.item_mine_listview);
			viewHolder.item_img = (TextView) convertView.findViewById(R.id.item_img);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
			viewHolder.view = (ImageView) convertView.findViewById(R.id.view);
			viewHolder.relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);

			// The font is set only here, at first inflation. Badges and the click listener are
			// bound below on every call, so a recycled row acts for its new position.
			convertView.setTag(viewHolder);
			if (position == 5) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtil.dip2px(parent.getContext(), 43)));
				viewHolder.view.setVisibility(View.GONE);
			} else  {
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtil.dip2px(parent.getContext(), 43)));
				viewHolder.view.setVisibility(View.GONE);
			}
			RP.Font.setTypeface(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//评论
		if (position == 0) {
			// Static reference to this row's badge view; since rows are recycled, it points to
			// whichever view most recently bound position 0.
			RP.ShowMessageInfo.sTvFormComment = viewHolder.item_img;
		}
		//消息
		if (position == 2) {
			RP.ShowMessageInfo.sTvFormMessage = viewHolder.item_img;
		}

		// This runs on every bind because a recycled row may still show a badge from another
		// position, so any row without a positive count hides it. Example: notice_discuss 3 at row
		// 0 shows "3", while 0 hides the badge.
		if (position == 0 && RP.User.notice_discuss > 0) {
			viewHolder.item_img.setVisibility(View.VISIBLE);
			viewHolder.item_img.setText(RP.User.notice_discuss + "");
		} else if (position == 2 && RP.User.notice_message > 0) {
			viewHolder.item_img.setVisibility(View.VISIBLE);
			viewHolder.item_img.setText(RP.User.notice_message + "");
		} else {
			viewHolder.item_img.setVisibility(View.GONE);
		}

		// The listener captures the final position, so it is replaced on each bind to match the
		// row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looked up from the clicked view, so it is the badge of the row actually tapped.
				TextView item_img = (TextView) v.findViewById(R.id.item_img);
				switch (position) {
					case 0:
						if (RP.ShowMessageInfo.sTvFormMain != null && RP.ShowMessageInfo.sTvFormMain.getVisibility() == View.VISIBLE) {
							RP.ShowMessageInfo.showTvFormMainTip(false);
						}

						// Sends the delete request with code "3" before opening the comment
						// screen, and hides the badge at once without waiting for a reply.
						MessageCenter.sendMessage(Event.REQ_S_DELETEMESSAGE, "3");
						item_img.setVisibility(View.GONE);

						MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_COMMENT,null);
						break;
					case 1:
						MessageCenter.sendMessage(Event.REQ_FORM_DCOOLECT, null);
						break;
					case 2:
						if (RP.ShowMessageInfo.sTvFormMain != null && RP.ShowMessageInfo.sTvFormMain.getVisibility() == View.VISIBLE) {
							RP.ShowMessageInfo.showTvFormMainTip(false);
						}
						MessageCenter.sendMessage(Event.REQ_S_DELETEMESSAGE, "5");
						item_img.setVisibility(View.GONE);
						MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_MESSAGE, null);

						break;

					case 3:
						MessageCenter.sendMessage(Event.REQ_FORM_DRAFT,null);
						break;
					case 4:
						// Row 4 sends the delete request with code "6" but has no badge to hide.
						MessageCenter.sendMessage(Event.REQ_S_DELETEMESSAGE, "6");
						MessageCenter.sendMessage(Event.REQ_MY_ORDER, null);
						break;
					case 5:
						MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_NOTICE,null);
						break;
					case 6:
						MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_SETTING,null);
						break;
				}
			}
		});
		viewHolder.listview_name.setText(list.get(position));
		// icons are consecutive resource ids, one per row
		viewHolder.icon.setImageResource(R.mipmap.mine_comment + position);
		return convertView;
	}

	/**
	 * Caches the child views found at inflation; kept as the row's tag so a recycled row skips
	 * findViewById.
	 */
	public static class ViewHolder {
		public TextView listview_name;
		public TextView item_img;
		public ImageView view;
		public ImageView icon;
		RelativeLayout relativelayout;
	}

}
