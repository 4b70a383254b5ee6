/*
 * Shows a web page in a WebView and lets the user share it through the top-bar menu button.
 * onCreate accepts a plain URL String, an MNotice or a pushWebView, and takes the URL, title,
 * message and image path from it before loading. The back key walks the page history before
 * leaving the form, the right button shares the page through NUtil.share, and a
 * REQ_SINA_SHORT_URL_SUCCESS message passes the shortened URL on to NUtil.shareSinwwo.
 */
package com.velnotia.xpai.forms;

import android.content.Context;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.FormType;
import com.velnotia.xpai.common.NForm;
import com.velnotia.xpai.common.NUtil;
import com.velnotia.xpai.models.MNotice;
import com.velnotia.xpai.models.pushWebView;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FormWeb extends NForm {
    @ViewInject(R.id.webView)
    WebView webView;
    String url;
    String imgUrl="";
    String title;
    String message;
    pushWebView pushWeb;
    @Override
    public void onCreate(Context context, Object value) {
        setView(context, R.layout.form_web);
        x.view().inject(this, getView());
        setLeftIcon(R.mipmap.btn_back);
        webView.setVisibility(View.VISIBLE);
        // A plain String sets only the URL, so the title is never set and title and message stay
        // null when sharing.
        if (value instanceof String) {
            url = (String) value;
        } else if (value instanceof MNotice) {
            title = ((MNotice) value).getUrl_title();
            message = ((MNotice) value).getContents();
            url = ((MNotice) value).getUrl();
            imgUrl=((MNotice) value).getData_picPath();
            setTitle(title);
        } else if (value instanceof pushWebView) {
            pushWeb = (pushWebView) value;
            imgUrl=pushWeb.pic_path;
            title = pushWeb.title;
            message = pushWeb.message;
            url = pushWeb.url;
            setTitle(title);
        }
        setRightIcon(R.mipmap.btn_menu);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any page with a certificate error from loading.
                handler.cancel();// 拒绝无效的证书
            }
        });

        webView.setWebChromeClient(new WebChromeClient() { // 设置setWebChromeClient对象
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 开启javascript
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This second call replaces the mode set just above, so the settings end up with
        // LOAD_CACHE_ELSE_NETWORK.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * The WebView is destroyed before the form goes back, so it must not be used after this call.
     */
    public void shutdownWebview() {
        setFormType(FormType.ONLY_TOP);
        webView.destroy();
        webView.setVisibility(View.GONE);
        sendMessage(Event.REQ_C_BACK,null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean help_handled = false;
        // Back first steps through the WebView history; only when there is none does the default
        // key handling apply.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            help_handled = true;
        } else {
            help_handled=super.onKeyDown(keyCode, event);
        }
        return help_handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                    sendMessage(Event.REQ_C_BACK,null);
                break;
            case R.id.topbar_btn_right:
                // When the source gave no image path, a fixed image URL is used for the share
                // card.
                if(RP.Utils.stringIsEmpty(imgUrl)){
                    imgUrl="https://cdn.example/app/2016/12/pic/logo_push_20161224_2.png";
                }
                // Success and failure show a toast, while a cancelled share is only logged.
                NUtil.share(getView().getContext(), title, message,
                        imgUrl, null, url, null, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Log.e("HHHH", "onComplete");
                                sendMessage(Event.SYS_TOAST, "分享成功");
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                Log.e("HHHH", "onError");
                                sendMessage(Event.SYS_TOAST, "分享失败");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                Log.e("HHHH","onCancel");
                            }
                        });
                break;
        }
    }
    @Override
    public boolean onMessage(Event event, Object value) {
        boolean help_handled = false;
        switch (event) {
            case REQ_SINA_SHORT_URL_SUCCESS:
                // The value is expected to be the shortened URL string and is handed straight to
                // the Weibo share.
                NUtil.shareSinwwo((String) value);
                help_handled = true;
                break;
        }
        return help_handled;
    }
}
