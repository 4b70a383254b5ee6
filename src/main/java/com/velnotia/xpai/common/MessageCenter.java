package com.velnotia.xpai.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers each message on the main thread: first to the top form of the registered FormManager
 * (true from onMessage consumes it), then to the app's controller.
 */
public class MessageCenter {

    public interface Receiver {
        void onMessage(Event event, Object value);
    }

    private static FormManager forms;
    private static Receiver controller;

    public static void register(FormManager formManager, Receiver receiver) {
        forms = formManager;
        controller = receiver;
    }

    public static void sendMessage(final Event event, final Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, value);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, value);
                }
            });
        }
    }

    private static void deliver(Event event, Object value) {
        NForm top = forms == null ? null : forms.top();
        if (top != null && top.onMessage(event, value)) {
            return;
        }
        if (controller != null) {
            controller.onMessage(event, value);
        }
    }
}
