/*
 * Posts form requests through xutils and reports each outcome through the HttpCallBack given to
 * the constructor. Every post first runs serverUrl to apply the server override, then turns each
 * parameter into a string body field. The upload variants switch to multipart to attach files.
 * send makes the one asynchronous call: success gives type 1 with the body, error gives type 2
 * with the exception text, and cancellation gives type 3.
 */
package com.velnotia.xpai.common;

import android.content.Context;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts requests through xutils and calls back on the main thread: type 1 with the body of an
 * HTTP 200 answer, type 2 with the error otherwise. When the system property xpai.server is set
 * (for example http://127.0.0.1:8089), it replaces the scheme and host of every URL.
 */
public class HttpUtil {

    /**
     * type is 1 with the response body, 2 with the error text, or 3 when the request was
     * cancelled.
     */
    public interface HttpCallBack {
        void onHttpReceive(int type, String value);
    }

    private final HttpCallBack callBack;

    public HttpUtil(HttpCallBack callBack) {
        this.callBack = callBack;
    }

    public static String serverUrl(String url) {
        // Read on every call, so setting the property takes effect on the next request.
        String server = System.getProperty("xpai.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    private static RequestParams form(String url, Map<String, Object> params) {
        RequestParams request = new RequestParams(serverUrl(url));
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf sends a null value as the text "null".
            request.addBodyParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return request;
    }

    public void postInThread(String url, Map<String, Object> params) {
        send(form(url, params));
    }

    public void postSinawebThread(String url, Map<String, Object> params) {
        // Behaves exactly like postInThread.
        postInThread(url, params);
    }

    /**
     * Multipart with file under field when there is a file, else the params alone.
     */
    public void uploadImgAndPostInThread(String url, Map<String, Object> params, String field, Context context, File file) {
        RequestParams request = form(url, params);
        if (file != null) {
            // Without a file the request stays a plain form post of params.
            request.setMultipart(true);
            request.addBodyParameter(field, file);
        }
        send(request);
    }

    public void uploadVideoAndPostInThread(String url, Map<String, Object> params, String picField, String videoField,
                                           Context context, File video, File pic) {
        RequestParams request = form(url, params);
        // Both files are always attached, whatever they are.
        request.setMultipart(true);
        request.addBodyParameter(videoField, video);
        request.addBodyParameter(picField, pic);
        send(request);
    }

    private void send(RequestParams request) {
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onHttpReceive(1, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error reaches the callback only as the throwable's toString text.
                callBack.onHttpReceive(2, String.valueOf(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onHttpReceive(3, String.valueOf(cex));
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
