/*
 * Shows a web page in a ProgressWebView, taking the address, header title and mode from the intent
 * extras "url", "name" and "type". When type is 2 it also reads "urlnokey" and "pic" and adds a
 * header share button. onCreate sets up the header and WebSettings, exposes a JavaScriptInterface
 * to page script under the name "AndroidFun", installs the two client classes and loads the page.
 * WebViewClientDemo sends tel: links to the dialer, keeps every other link in this view, and tries
 * to start audio after each page finishes. Page script can call back through the bridge to open an
 * IM chat or the share sheet. onStop stops loading and onDestroy hides and destroys the view.
 */
package com.rendavio.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.rendavio.R;
import com.rendavio.base.BaseActivity;
import com.rendavio.openim.sample.LoginSampleHelper;
import com.rendavio.util.ShareControllerByShareSDK;
import com.rendavio.util.ToastUtils;
import com.rendavio.widget.ProgressWebView;

import java.util.HashMap;

/**
 * 功能：网页,集成了分享功能
 */
public class WebActivity extends BaseActivity {

    /**
     * Assigned in onCreate and then used by onStop and onDestroy.
     */
    private ProgressWebView webview;
    private String url;
    private String name;
    /**
     * Read from the "type" extra with default 0; only the value 2 reads urlnokey and pic and shows
     * the share button.
     */
    private int type = 0;//2时显示分享按钮
    /**
     * Singleton helper that JumptoIMById uses to get the IM kit.
     */
    private LoginSampleHelper loginHelper;
    /**
     * Share link and image; they stay "" unless type is 2, when they take the extras as given
     * (null if an extra is absent).
     */
    private String urlnokey = "";
    private String pic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a05_commom_web);
        // Created before the web view is looked up; it is registered further down as "AndroidFun".
        JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        loginHelper = LoginSampleHelper.getInstance();
        if (type == 2) {
            urlnokey = getIntent().getStringExtra("urlnokey");
            pic = getIntent().getStringExtra("pic");
            setHeaderRightBtn("分享", R.drawable.btn_right);
            Button btn_header = (Button) findViewById(R.id.common_header_text_right);
            btn_header.setVisibility(View.VISIBLE);
            btn_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareControllerByShareSDK sShareControllerByShareSDK = new ShareControllerByShareSDK();
                    // Passes a fixed slogan, the page name, null, pic and urlnokey, in the same
                    // positions where the script share method passes name, content, null, image
                    // and URL.
                    sShareControllerByShareSDK.showShare(WebActivity.this, "友谊小船不能翻!友谊的红包不能断!", name, null, pic, urlnokey, new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // Each share outcome only shows a short toast; the page is not
                            // touched.
                            ToastUtils.makeTextShort(getApplicationContext(), "分享失败");
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                            ToastUtils.makeTextShort(getApplicationContext(), "分享成功");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.makeTextShort(getApplicationContext(), "取消分享");
                        }
                    });
                }
            });
        }
        // The title is set for every type, not only for type 2.
        setHeaderTitle(name);
        registerOnBack();

        webview = (ProgressWebView) this.findViewById(R.id.webview);
        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultTextEncodingName("utf-8");
        //缓存资源
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached resources while they are valid and the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Together with overview mode, a wide viewport makes the page zoom out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 用javascript调用android本地方法的类
         */
        webview.addJavascriptInterface(myJavaScriptInterface, "AndroidFun");

        webview.getSettings().setJavaScriptEnabled(true);
        // Navigation goes through WebViewClientDemo; dialogs, progress and title go through
        // WebViewChromeClientDemo.
        webview.setWebViewClient(new WebViewClientDemo());
        webview.setWebChromeClient(new WebViewChromeClientDemo());
        // The page is loaded only here, so returning to the activity after onStop does not reload
        // it.
        webview.loadUrl(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any load still in progress once the activity is no longer visible.
        webview.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is hidden before destroy so it is not drawn while it is being torn down.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.destroy();
        }
    }

    // 打电话
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Returning true for both branches means this code, not the WebView, has handled every
            // link.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else
                view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 通过js控制播放WAP网页里面的语音
            super.onPageFinished(view, url);
            // Runs after each page finishes and calls play() on the first audio element only.
            String audioJs = "javascript: var v = document.getElementsByTagName('audio'); v[0].play();";
            view.loadUrl(audioJs);
        }
    }

    /**
     * JS 相关的 类似 alert　confirm 等
     */
    private class WebViewChromeClientDemo extends WebChromeClient {
        /**
         * The progress and title callbacks have empty bodies, so this client does nothing with
         * them.
         */
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {

        }

        /**
         * Alert, prompt and confirm all fall back to the default WebChromeClient behaviour.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // js通过window.confirm()调用弹出对话框显示方法,result.confirm()和result.cancel()返回操作标志
            return super.onJsConfirm(view, url, message, result);
        }

    }

    public class JavaScriptInterface {
        /*
         * 可以被JS调用到的Android 类 //Android 本地方法. AndroidFun =》JS
		 */

        Context mContext;

        /**
         * The context is stored, but both methods use the outer activity directly.
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        //Android的方法必须添加该注解，否则无法被js调用
        public void JumptoIMById(String params) {
            // The string from the page is used as it stands as the chat target id.
            String tid = params;
            Intent intent = loginHelper.getIMKit().getChattingActivityIntent(tid);
            // The WebView calls bridge methods on its own background thread, not the UI thread;
            // this method only starts an activity from there.
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String name, String content, String imageurl, String Url) {
            // Same toasts as the header button, but the title, content, image and link all come
            // from the page.
            new ShareControllerByShareSDK().showShare(WebActivity.this, name, content, null, imageurl, Url, new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtils.makeTextShort(getApplicationContext(), "分享失败");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                    ToastUtils.makeTextShort(getApplicationContext(), "分享成功");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtils.makeTextShort(getApplicationContext(), "取消分享");
                }
            });
        }
    }

}
