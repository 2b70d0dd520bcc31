/*
 * Displays a web page whose title and URL come from the launching Intent, read through
 * IntentHelper. onCreate sets the toolbar title, configures the WebView in setupSettings, and only
 * then loads the URL. The views come from the layout named by getLayoutId and are bound through
 * the base activity. Page script can close the activity through the object registered as
 * "callAndroid". Back walks the WebView history before leaving the screen.
 */
package cn.net.lanvador.blindservice.module.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseActivity;
import cn.net.lanvador.blindservice.module.IntentHelper;

public class WebActivity extends BaseActivity {

    @BindView(R.id.bd_top_bar)
    public Toolbar vToolBar;

    @BindView(R.id.bd_web_view)
    public WebView vWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        String title = IntentHelper.getTitle(data);
        String url = IntentHelper.getOpenUrl(data);
        // getSupportActionBar returns null when no support action bar is installed, and this call
        // would then throw.
        getSupportActionBar().setTitle(title);
        // Settings and the JavaScript bridge must be in place before loadUrl, so the first page
        // already sees them.
        setupSettings();
        vWebView.loadUrl(url);
    }

    private void setupSettings() {
        WebSettings settings = vWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        // setMixedContentMode exists only from Lollipop (API 21), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        vWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach this object as window.callAndroid, and only its @JavascriptInterface
        // methods are exposed.
        vWebView.addJavascriptInterface(new JavaScriptInterface(), "callAndroid");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, Back goes to the previous page. On the first page it
        // falls through to the default, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && vWebView.canGoBack()) {
            vWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JavaScriptInterface {
        /**
         * Page script calls callAndroid.finish() to close this activity.
         */
        @JavascriptInterface
        public void finish (){
            WebActivity.this.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain bd_top_bar and bd_web_view, since the view binding requires
        // both.
        return R.layout.bd_act_browser;
    }
}
