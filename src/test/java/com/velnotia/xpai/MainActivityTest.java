/*
 * Starts MainActivity and checks that the main_list adapter yields seven rows. Each row carries
 * the label and mine_ icon found at its index in the labels and icons arrays.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends XpaiTest {

    @Test
    public void startShowsTheSevenMenuRowsWithLabelsAndIcons() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.main_list);
        String[] labels = {"评论", "收藏", "消息", "草稿箱", "我的订单", "通知", "设置"};
        int[] icons = {R.mipmap.mine_comment, R.mipmap.mine_collect, R.mipmap.mine_message, R.mipmap.mine_draft,
                R.mipmap.mine_order, R.mipmap.mine_notice, R.mipmap.mine_setting};
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            // Each row is built from the adapter with no view to recycle, so it is freshly bound
            // for its position.
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.item_mine_listview)).getText().toString());
            ImageView icon = row.findViewById(R.id.image_icon);
            // The drawable is identified through the resource id Robolectric's shadow recorded
            // when creating it.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
