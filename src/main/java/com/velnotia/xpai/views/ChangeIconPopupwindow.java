package com.velnotia.xpai.views;

import android.widget.PopupWindow;

/**
 * The photo menu popup of FormUserMessage, which only dismisses it.
 */
public class ChangeIconPopupwindow extends PopupWindow {
}
