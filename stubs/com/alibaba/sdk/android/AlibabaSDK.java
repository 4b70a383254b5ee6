// Stand-in for the Alibaba SDK: asyncInit reports success.
package com.alibaba.sdk.android;

import android.content.Context;

import com.taobao.tae.sdk.callback.InitResultCallback;

public class AlibabaSDK {
    public static void asyncInit(Context context, InitResultCallback callback) {
        callback.onSuccess();
    }
}
