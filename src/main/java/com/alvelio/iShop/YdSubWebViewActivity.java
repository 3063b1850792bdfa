/*
 * Shows a secondary web page in a WebView inside the BaseActivity layout and sends the user back
 * to the caller when navigation leaves it. onCreate loads the URL from the EXTRA_DATA extra.
 * SubWebClient intercepts any URL the session accepts through isWebViewDomainPath and, like the
 * logo button, finishes with an OK result that carries web URL index 0 from the master data; the
 * close button finishes with RESULT_CANCELED instead. Main-frame and SSL errors hide the WebView
 * behind the base class's connection failure overlay, and the retry button reloads, with
 * connectErrorShown and currentUrl linking these callbacks to onClick.
 */
package com.alvelio.iShop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import androidx.activity.OnBackPressedCallback;
import app.databinding.SubWebViewBinding;
import app.session.AppConfig;
import android.net.http.SslError;
import app.util.LogUtils;

public class YdSubWebViewActivity extends BaseActivity {

    private SubWebViewBinding binding;
    private WebView webView;
    /**
     * Set on the first error and cleared by retry, so repeated errors show the overlay only once.
     */
    private boolean connectErrorShown = false;
    /**
     * Last finished, failed or requested URL; retry loads it when there is no history.
     */
    private String currentUrl = "";
    AppConfig session = null;


    private class SubWebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onConnectError(failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                String failingUrl = request.getUrl().toString();
                onConnectError(failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            // The WebView reappears only when no overlay is shown, so a page that finishes after
            // an error stays hidden.
            if (!isOverlayShown()) {
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * SSLエラー時は読み込みを中止し、接続エラー画面を表示する。
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            // Cancelling refuses the certificate, so the page does not load and the error overlay
            // is shown instead.
            onConnectError(view.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The matched URL itself is not returned; the caller always receives master URL index
            // 0.
            if (session.isWebViewDomainPath(url)) {
                returnWithLoadingUrl();
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            final String url = request.getUrl().toString();
            if (session.isWebViewDomainPath(url)) {
                returnWithLoadingUrl();
                return true;
            }
            return false;
        }
    }

    private void returnWithLoadingUrl() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("WEBVIEW_LOADING_URL",
                getAppState().getMasterData().getWeburlMasterData()
                .getWebUrl(0));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        String userAgent = webView.getSettings().getUserAgentString();
        userAgent = "StoreAppAndroid " + getAppState().getAppVersion() +
                " " + userAgent;
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new SubWebClient());
    }

    @Override
    protected void createContentView() {
        // Inflated into the base content frame; onCreate reads binding right after super.onCreate,
        // so this must have run by then.
        binding = SubWebViewBinding.inflate(getLayoutInflater(),
                baseBinding.contentFrame, true);
    }

    @Override
    protected void initData() {
        contentBinding.logoButton.setVisibility(View.VISIBLE);
        contentBinding.closeButton.setVisibility(View.VISIBLE);
    }

    public void onConnectError(String url) {
        LogUtils.logVerbose("connectError url:" + url);
        webView.setVisibility(View.GONE);
        if (!connectErrorShown) {
            // The overlay comes from BaseActivity, and the flag keeps repeated errors from showing
            // it again until retry.
            showOverlay(R.layout.connecation_failure_view, null);
        }
        connectErrorShown = true;
        currentUrl = url;
    }

    public void loadPage(String url) {
        // Does nothing until onCreate has set webView; currentUrl is updated so that a later retry
        // loads the same page.
        if (webView == null) return;
        currentUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View clickView) {
        final int clickId = clickView.getId();
        switch (clickId) {
            case R.id.connection_retry:
                LogUtils.logVerbose("id = connection_retry");
                if (connectErrorShown) {
                    hideOverlay();
                }
                connectErrorShown = false;
                // With history, reload repeats the failed page; otherwise loadPage requests the
                // remembered URL again.
                if (webView.canGoBack()) {
                    webView.reload();
                } else {
                    loadPage(currentUrl);
                }
                break;
            // Clicks on any other view, such as buttons of the base layout, go to BaseActivity.
            default:
                super.onClick(clickView);
                break;
        }
    }


    /**
     * 閉じるボタンの処理。
     */
    public void onCloseButtonClicked(View view) {
        // Unlike the logo button, closing returns no URL to the caller.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * ロゴがクリックされたときのイベント処理。
     */
    public void onLogoButtonClicked(View view) {
        returnWithLoadingUrl();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = AppConfig.getInstance(this);
        setSlidingMenuEnabled(false);
        webView = binding.subWebView;
        configureWebView();

        Intent intent = getIntent();
        String url = intent.getStringExtra("EXTRA_DATA");

        webView.loadUrl(url);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back walks the WebView history before leaving the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // With no history, the callback is turned off for one dispatch so the next
                    // handler, by default finishing the activity, receives the press, then turned
                    // on again for later presses.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });

    }


}
