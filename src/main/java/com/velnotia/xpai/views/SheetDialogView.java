/*
 * Builds a bottom-anchored dialog whose white vertical list gets one tappable text row per added
 * item and, when shown, a gray cancel row. builder must run first, because it creates the dialog
 * and the list that every other method uses. An item reports its 1-based position to its listener
 * and then closes the dialog; the cancel row only closes it.
 */
package com.velnotia.xpai.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An action sheet: a dialog with a row per item and a cancel row at the bottom.
 */
public class SheetDialogView {

    /**
     * Opaque ARGB text colors for item rows.
     */
    public enum SheetItemColor {
        Blue(0xFF037BFF), Red(0xFFFD4A2E), Orange(0xFFFF8800);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * dialog and items stay null until builder runs.
     */
    private Dialog dialog;
    private LinearLayout items;

    public SheetDialogView(Context context) {
        this.context = context;
    }

    public SheetDialogView builder() {
        dialog = new Dialog(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        dialog.setContentView(items);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public SheetDialogView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public SheetDialogView setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public SheetDialogView addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The count is read before the row is added, so numbering starts at 1; with two rows
        // already present, the new one reports 3.
        final int which = items.getChildCount() + 1;
        TextView item = row(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Creates and appends the row in one step, so callers only need to attach a click handler.
     */
    private TextView row(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(18);
        row.setGravity(Gravity.CENTER);
        // Padding is in raw pixels and text size in sp, so every row keeps 30 px above and below
        // whatever the screen density.
        row.setPadding(0, 30, 0, 30);
        items.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return row;
    }

    public void show() {
        // The cancel row is added here rather than in builder, so it sits below every item added
        // before show.
        row("取消", Color.GRAY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
