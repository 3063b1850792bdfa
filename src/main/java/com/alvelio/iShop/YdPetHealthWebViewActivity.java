/*
 * Shows a pet-health web page in a full-screen WebView and returns a URL to the caller when the
 * user leaves it. onCreate sets up the window, layout, insets and WebView, then loads a URL taken
 * from the EXTRA_DATA intent extra or from the saved instance state. PetHealthWebClient watches
 * navigation, and a close URL recognised by the session, the close and logo buttons, and back with
 * no history all end in finishWithUrl, which puts a URL into an OK result. Load and SSL errors
 * hide the WebView and show a connection failure overlay whose retry button reloads the page. The
 * connectErrorShown, redirected and currentUrl fields carry this state between the client
 * callbacks and the click handlers.
 */
package com.alvelio.iShop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import app.databinding.PetHealthBinding;
import app.databinding.WebContentBinding;
import app.session.AppConfig;
import android.net.http.SslError;
import app.util.AppUtils;
import app.util.LogUtils;

public class YdPetHealthWebViewActivity extends AppCompatActivity implements View.OnClickListener {

	private PetHealthBinding binding;
	private WebContentBinding contentBinding;
	/**
	 * Set on the first connection error and cleared by retry; while it is set, further errors do
	 * not inflate a new overlay.
	 */
	private boolean connectErrorShown = false;
	/**
	 * Last URL that finished, failed or was restored; retry loads it when the WebView has no
	 * history.
	 */
	private String currentUrl = "";
	AppConfig session = null;

	/**
	 * Overlay currently attached to mainLayout, or null before the first error.
	 */
	protected RelativeLayout failureView = null;
	/**
	 * True when a close URL was reached without a tap on a link or image; it adds the redirect
	 * extra to the result and turns off the exit animation.
	 */
	private boolean redirected = false;

	/**
	 * Routes WebView callbacks back into the activity's error, visibility and finish logic.
	 */
	public class PetHealthWebClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// showContent runs first so mainLayout is visible, since the failure overlay is added
			// inside it.
			showContent();
			onConnectError(failingUrl);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			showContent();

			// Only main-frame failures show the overlay; a failed image or script still makes the
			// layout visible but keeps the page.
			if (request.isForMainFrame()) {
				String failingUrl = request.getUrl().toString();
				onConnectError(failingUrl);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			currentUrl = url;
			// A page that finishes after a close redirect, or behind the error overlay, must not
			// bring the WebView back into view.
			if (redirected || isFailureViewShown()) return;
			showContent();
		}

		/**
		 * SSLエラー時は読み込みを中止し、接続エラー画面を表示する。
		 */
		@Override
		public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
			showContent();
			// Cancelling refuses the certificate, so the page does not load.
			handler.cancel();
			onConnectError(webview.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A close URL is never loaded; it ends the activity and is passed back to the caller
			// instead.
			if (session.isPetHealthCloseUrl(url)) {
				WebView.HitTestResult result = view.getHitTestResult();

				// getHitTestResult reports what the last touch hit; a type at or below
				// UNKNOWN_TYPE means no link or image, so the navigation is treated as a redirect,
				// for example a server or script sending the page to the close URL.
				if (result.getType() <= WebView.HitTestResult.UNKNOWN_TYPE) {
					redirected = true;
				}
				finishWithUrl(url);
				return true;
			}
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			final String url = request.getUrl().toString();
			if (session.isPetHealthCloseUrl(url)) {

				WebView.HitTestResult result = view.getHitTestResult();
				if (result.getType() <= WebView.HitTestResult.UNKNOWN_TYPE) {
					redirected = true;
				}
				finishWithUrl(url);
				return true;
			}
			return false;
		}


		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

			// Called for every resource request, not only pages, and on a WebView background
			// thread, so each request's headers are handed to the session in turn.
			session.setParamMap(request.getRequestHeaders());

			// The superclass returns null, which lets the WebView load the resource itself.
			return super.shouldInterceptRequest(view, request);
		}
	}

	private void applyWindowInsets() {
		// Pads mainLayout by the union of system bar, caption bar and cutout insets, because
		// onCreate turns off decor fitting; returning CONSUMED keeps child views from padding
		// again.
		ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, (v, insets) -> {
			Insets systemBars = insets.getInsets(
					WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return WindowInsetsCompat.CONSUMED;
		});
		// Forces a first insets pass so the padding applies without waiting for a later layout
		// change.
		ViewCompat.requestApplyInsets(binding.mainLayout);
	}

	private void initLayout() {
		binding = PetHealthBinding.inflate(getLayoutInflater());
		// The root starts hidden; showContent later makes mainLayout and the WebView visible.
		binding.getRoot().setVisibility(View.GONE);
		// The web content bar is inflated into contentContainer and attached at once, which gives
		// access to its close and logo buttons.
		contentBinding = WebContentBinding.inflate(getLayoutInflater(), binding.contentContainer, true);
		setContentView(binding.getRoot());
		contentBinding.closeButton.setVisibility(View.VISIBLE);
		contentBinding.logoButton.setVisibility(View.VISIBLE);
	}

	private void setupSystemBars() {
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		controller.hide(WindowInsetsCompat.Type.statusBars());
		controller.hide(WindowInsetsCompat.Type.navigationBars());
		// The bars stay hidden, and a swipe from a screen edge brings them back.
		controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		String userAgent = binding.webView.getSettings().getUserAgentString();
		// Prefixes the default agent; for example app version 2.0 gives "StoreAppAndroid 2.0 "
		// followed by the WebView's own agent string.
		userAgent = "StoreAppAndroid " + session.getAppVersion() +
				" " + userAgent;
		binding.webView.getSettings().setUserAgentString(userAgent);
		// Every load goes to the network and ignores cached copies.
		binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		binding.webView.getSettings().setJavaScriptEnabled(true);
		binding.webView.getSettings().setDomStorageEnabled(true);
		binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Clears HTTP authentication credentials saved by this app's WebViews before any page
		// loads.
		WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();
		binding.webView.getSettings().setSupportZoom(true);
		binding.webView.getSettings().setBuiltInZoomControls(true);
		binding.webView.getSettings().setUseWideViewPort(true);
		binding.webView.getSettings().setLoadWithOverviewMode(true);
		// Transparent so the layout behind shows through until a page draws.
		binding.webView.setBackgroundColor(Color.TRANSPARENT);
		binding.webView.setWebViewClient(new PetHealthWebClient());
	}

	/**
	 * Returns null when there is no parent; otherwise the overlay is inflated without a parent,
	 * attached, and left INVISIBLE for the caller to show.
	 */
	private RelativeLayout inflateFailureView(ViewGroup parentView, int layoutId) {
		if(parentView == null) return null;
		RelativeLayout overlayContainer = (RelativeLayout) LayoutInflater.from(this)
				.inflate(layoutId, null);
		// Only the connection failure layout has a retry button, and its clicks go to onClick.
		if (layoutId == R.layout.connecation_failure_view) {
			Button btnRetry = overlayContainer.findViewById(R.id.connection_retry);
			btnRetry.setOnClickListener(this);
		}
		parentView.addView(overlayContainer);
		overlayContainer.setVisibility(View.INVISIBLE);
		return overlayContainer;
	}

	private void showContent() {
		binding.mainLayout.setVisibility(View.VISIBLE);
		binding.webView.setVisibility(View.VISIBLE);
	}

	public void onConnectError(String url) {
		LogUtils.logVerbose("connectError url:" + url);
		// The WebView is hidden on every error, but the overlay is inflated only for the first one
		// until retry resets the flag.
		binding.webView.setVisibility(View.GONE);
		if (!connectErrorShown) {
			showFailureView(R.layout.connecation_failure_view);
		}
		connectErrorShown = true;
		// Remembered so that retry can load the failed URL.
		currentUrl = url;

	}

	public void hideFailureView() {
		if (failureView != null) {
			failureView.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isFailureViewShown() {
		return failureView != null && failureView.getVisibility() == View.VISIBLE;
	}

	public void showFailureView(int layoutResId) {

		// Removing the previous overlay first keeps at most one in mainLayout; the new one is
		// shown only if inflation returned a view.
		if (failureView != null) {
			binding.mainLayout.removeView(failureView);
		}
		failureView = inflateFailureView(binding.mainLayout, layoutResId);
		if (failureView != null) {
			failureView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// finish can be reached without finishWithUrl, so the animation is also turned off here
		// when a redirect closed the page.
		if (redirected) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onClick(View clickView) {
		final int clickId = clickView.getId();
		switch (clickId) {
			case R.id.connection_retry:
				LogUtils.logVerbose("id = connection_retry");
				if (connectErrorShown) {
					hideFailureView();
				}
				connectErrorShown = false;
				// With history, reload repeats the failed page; otherwise the remembered
				// currentUrl is loaded, as when the very first page failed.
				if (binding.webView.canGoBack()) {
					binding.webView.reload();
				} else if (binding.webView != null) {
					binding.webView.loadUrl(currentUrl);
				}
				break;
		}
	}


	/**
	 * 閉じるボタンの処理。
	 */
	public void onCloseButtonClicked(View view) {
		// Index 2 of the web URL master data is the URL passed back; back with no history returns
		// the same one.
		finishWithUrl(session.getMasterData().getWeburlMasterData()
				.getWebUrl(2));
	}

	/**
	 * ロゴがクリックされたときのイベント処理。
	 */
	public void onLogoButtonClicked(View view) {
		finishWithUrl(session.getMasterData().getWeburlMasterData()
				.getWebUrl(0));
	}

	/**
	 * 画面URLを設定し、元の画面に戻す。
	 *
	 * @param url
	 */
	public void finishWithUrl(final String url) {
		Intent returnIntent = new Intent();
		// The URL always goes under WEBVIEW_LOADING_URL; the redirect key is added only when the
		// close URL came from a redirect, so the caller can tell the two cases apart.
		returnIntent.putExtra("WEBVIEW_LOADING_URL", url);
		if (redirected) {
			returnIntent.putExtra("INTENT_KEY_PET_HEALTH_WEBVIEW_REDIRECT", url);
		}
		setResult(Activity.RESULT_OK, returnIntent);
		if (redirected) {
			overridePendingTransition(0, 0);
		}
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewCompat.requestApplyInsets(binding.mainLayout);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets content draw behind the system bars; applyWindowInsets then pads mainLayout
		// instead.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		// The session must be set before configureWebView, which reads the app version from it.
		session = AppConfig.getInstance(this);
		initLayout();
		setupSystemBars();
		applyWindowInsets();
		configureWebView();

		String url = null;
		// A URL saved by onSaveInstanceState is used when the activity is recreated.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("currentWebUrl");
		}

		Intent intent = getIntent();
		String extraUrl = intent.getStringExtra("EXTRA_DATA");
		// A non-blank extra wins over the saved URL and is removed from the intent once read.
		if (!AppUtils.isBlank(extraUrl)){
			intent.removeExtra("EXTRA_DATA");
			url = extraUrl;
		}

		if (!AppUtils.isBlank(url)) {
			binding.webView.loadUrl(url);
		}

		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// Back walks the WebView history first and only then leaves with the same URL as
				// the close button.
				if (binding.webView.canGoBack()) {
					binding.webView.goBack();
				} else {
					String url = session.getMasterData().getWeburlMasterData()
							.getWebUrl(2);
					finishWithUrl(url);
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtils.logVerbose("onSaveInstanceState");

		// getOriginalUrl is the URL first requested for the current page, before any redirects.
		String url = binding.webView.getOriginalUrl();
		outState.putString("currentWebUrl", url);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtils.logVerbose("onRestoreInstanceState");
		if (savedInstanceState != null) {
			// Restores currentUrl so retry can target the saved page even before anything loads.
			currentUrl = savedInstanceState.getString("currentWebUrl");
		}
	}

}
