/*
 * Hosts the main shop WebView inside BaseActivity's content frame, together with a side menu, a
 * search bar with suggestions and footer shortcuts. Navigation goes through loadPage, which
 * records currentUrl so the retry button on the connection-failure overlay can reload it. Public
 * methods such as setLoadingUrl, onWebViewError and updateLayoutForUrl update the load state and
 * layout from outside. Background tasks report back through Callback lambdas that unpack
 * Message.obj. Results from the scanner and child screens arrive in onActivityResult and start a
 * search or load a URL.
 */
package com.alvelio.iShop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.barcode.task.ScanLogTask;
import app.barcode.task.SuggestTask;
import app.barcode.task.UserDataTask;
import app.databinding.WebViewFrameBinding;
import app.session.YdWebViewClient;
import app.util.LogUtils;

import com.alvelio.iShop.barcode.CaptureActivity;

/**
 * メインのWebView画面。メニュー、検索バー、フッターを持つ。
 */
public class YdWebViewActivity extends BaseActivity {

	/**
	 * Request codes for startActivityForResult. onActivityResult checks only REQUEST_CAPTURE and
	 * tells other results apart by their extra.
	 */
	private static final int REQUEST_VERSION = 12;
	private static final int REQUEST_CAPTURE = 13;

	private WebViewFrameBinding binding;
	/**
	 * Last URL requested; the retry button reloads it after a failure.
	 */
	private String currentUrl = "";
	/**
	 * Set by onWebViewError so that repeated errors add the overlay only once. Cleared by a retry
	 * and by setLoadingUrl.
	 */
	private boolean loadError = false;
	/**
	 * Created in initSearchBar. Filled by showSuggestions, and emptied on every edit and every
	 * search.
	 */
	private ArrayAdapter<String> suggestAdapter;

	@Override
	protected void createContentView() {
		// With attach true, the inflated layout is added to contentFrame at once.
		binding = WebViewFrameBinding.inflate(getLayoutInflater(), baseBinding.contentFrame, true);
	}

	@Override
	protected void initData() {
		// The logo button belongs to the shared header binding, and this screen makes it visible.
		contentBinding.logoButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlidingMenuEnabled(true);
		initMenu();
		initSearchBar();
		initFooter();
		configureWebView();

		// Another screen can open a specific page through the startUpUrl extra; otherwise the top
		// page, web URL 0, is loaded.
		String url = getIntent().getStringExtra("startUpUrl");
		loadPage(url != null ? url : webUrl(0));
	}

	private String webUrl(int index) {
		// Index into the master data's web URL list. The indices used here are 0 top, 1 cart, 3
		// favourites, 4 my page, 5 points, 6 search prefix, and 7 to 10 for menu pages.
		return getAppState().getMasterData().getWeburlMasterData().getWebUrl(index);
	}

	public void loadPage(String url) {
		// The URL is recorded before loading so that a failed load can be retried from onClick.
		currentUrl = url;
		binding.webView.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		// Puts the app name and version in front of the WebView's own user agent, giving
		// "StoreAppAndroid V " followed by the default string. This differs from the format of
		// AppConfig.getUserAgent.
		binding.webView.getSettings().setUserAgentString("StoreAppAndroid " + getAppState().getAppVersion() + " "
				+ binding.webView.getSettings().getUserAgentString());
		binding.webView.getSettings().setJavaScriptEnabled(true);
		binding.webView.setWebViewClient(new YdWebViewClient(this));
		// Pull-to-refresh reloads the current page, and onPageLoadFinished stops the spinner.
		binding.swipeRefreshLayout.setOnRefreshListener(() -> binding.webView.reload());
	}

	// サイドメニュー: 各行は自身のidでselectMenuを呼ぶ
	private void initMenu() {
		// The extra menu rows are added into the sliding menu's root view so they appear in the
		// menu behind the content.
		slidingMenuBinding.getRoot().addView(extraBinding.getRoot());
		View.OnClickListener listener = v -> {
			// Toggling first closes the open menu, so the chosen page or screen appears with the
			// content in front.
			toggleSlidingMenu();
			selectMenu(v.getId());
		};
		// selectMenu dispatches on each row's view id, so a new row needs a matching branch there.
		for (View row : new View[]{extraBinding.menuMain, extraBinding.menuVersion, extraBinding.menuPolicy,
				extraBinding.menuContact, extraBinding.menuCopyright, extraBinding.menuGuestSupport, extraBinding.menuAppEnd}) {
			row.setOnClickListener(listener);
		}
	}

	/**
	 * ロゴがクリックされたときはトップページを開く。
	 */
	public void onLogoButtonClicked(View view) {
		loadPage(webUrl(0));
	}

	/**
	 * Unknown ids do nothing. menu_barcode has no row in the menu; the search bar's barcode
	 * buttons reach it.
	 */
	public void selectMenu(int id) {
		if (id == R.id.menu_main) {
			loadPage(webUrl(0));
		} else if (id == R.id.menu_version) {
			startActivityForResult(new Intent(this, VersionInformationView.class), REQUEST_VERSION);
		} else if (id == R.id.menu_policy) {
			loadPage(webUrl(7));
		} else if (id == R.id.menu_contact) {
			loadPage(webUrl(8));
		} else if (id == R.id.menu_copyright) {
			loadPage(webUrl(9));
		} else if (id == R.id.menu_guestsupport) {
			loadPage(webUrl(10));
		} else if (id == R.id.menu_app_end) {
			exitApp(this);
		} else if (id == R.id.menu_barcode) {
			startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CAPTURE);
		}
	}

	// 検索バー: 入力でサジェストを取得し、選択または確定で検索ページを開く
	private void initSearchBar() {
		suggestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		binding.suggestList.setAdapter(suggestAdapter);
		// Tapping a suggestion searches for exactly that word.
		binding.suggestList.setOnItemClickListener((parent, view, position, id) -> search(suggestAdapter.getItem(position)));
		binding.editSearchBarAfter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing on every edit drops stale suggestions before the new request answers.
				// An empty field sends no request at all.
				suggestAdapter.clear();
				if (s.length() > 0) {
					// The suggest URL is JSON URL 6 with the encoded text appended, so typing "a
					// b" appends "a+b". The success callback expects Message.obj to be a String
					// array, and failures are ignored.
					runInBackground(new SuggestTask(YdWebViewActivity.this,
							getAppState().getJsonUrlAt(6) + encode(s.toString()),
							msg -> showSuggestions((String[]) ((Message) msg).obj), msg -> { }), false);
				}
			}
		});
		binding.editSearchBarAfter.setOnEditorActionListener((v, actionId, event) -> {
			// Handles both the keyboard's search action and a hardware Enter key; returning true
			// consumes the event.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				search(v.getText().toString());
				return true;
			}
			return false;
		});
		// Clearing the text fires afterTextChanged, which empties the suggestion list.
		binding.btnClear.setOnClickListener(v -> binding.editSearchBarAfter.setText(""));
		binding.suggestBarcodeItem.setOnClickListener(v -> selectMenu(R.id.menu_barcode));
		binding.barcodeImage.setOnClickListener(v -> selectMenu(R.id.menu_barcode));
		// Tapping the idle search field brings up the editable bar and the suggestion list.
		binding.editSearchBar.setOnClickListener(v -> showSearchInput(true));
	}

	// 表示中の検索欄をタップすると入力用の検索バーとサジェストを開く
	private void showSearchInput(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		binding.searchBarAfter.setVisibility(visibility);
		binding.suggestBar.setVisibility(visibility);
		// The soft keyboard is shown or hidden together with the bar, so the field is ready for
		// typing at once.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (show) {
			binding.editSearchBarAfter.requestFocus();
			imm.showSoftInput(binding.editSearchBarAfter, 0);
		} else {
			imm.hideSoftInputFromWindow(binding.editSearchBarAfter.getWindowToken(), 0);
		}
	}

	private void showSuggestions(String[] words) {
		suggestAdapter.clear();
		// A null array leaves the suggestion list empty.
		if (words != null) {
			suggestAdapter.addAll(words);
		}
	}

	private static String encode(String word) {
		try {
			// Java requires UTF-8 support, so the fallback that returns the raw word is not
			// expected to run.
			return URLEncoder.encode(word, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return word;
		}
	}

	public void search(String word) {
		// Closes the search UI before navigating. The search page is web URL 6 with the encoded
		// word appended.
		suggestAdapter.clear();
		showSearchInput(false);
		loadPage(webUrl(6) + encode(word));
	}

	// フッター: ソフトキーボード表示中は隠す
	private void initFooter() {
		binding.webView.setupFooter(binding.footerBar, this);
		binding.webView.setLayout(binding.swipeRefreshLayout);
		binding.webView.setFooterVisible(true);
		// shown reports whether the soft keyboard is visible. The footer comes back only when the
		// keyboard is hidden and updateLayoutForUrl has not set the footer to GONE.
		binding.rootContainer.setListener(shown -> {
			boolean footer = !shown && binding.rootContainer.getFooterBarVisibility() != View.GONE;
			binding.footerBar.setVisibility(footer ? View.VISIBLE : View.GONE);
			binding.webView.setFooterVisible(footer);
		});
		binding.btnTop.setOnClickListener(v -> loadPage(webUrl(0)));
		binding.btnCart.setOnClickListener(v -> loadPage(webUrl(1)));
		binding.btnFavorite.setOnClickListener(v -> loadPage(webUrl(3)));
		binding.btnMypage.setOnClickListener(v -> loadPage(webUrl(4)));
		binding.btnPoint.setOnClickListener(v -> loadPage(webUrl(5)));
	}

	/**
	 * Clears the error flag so that a later failure can raise the overlay again.
	 */
	public void setLoadingUrl(String url) {
		currentUrl = url;
		loadError = false;
	}

	public void showProgress(int msgId) {
		binding.indicatorProgress.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		binding.indicatorProgress.setVisibility(View.GONE);
	}

	public void onPageLoadFinished(String url) {
		binding.swipeRefreshLayout.setRefreshing(false);
	}

	public boolean hasLoadError() {
		return loadError;
	}

	public void onContentShown(String url) {
		LogUtils.logVerbose("contentShown url:" + url);
	}

	/**
	 * カート数とポイントをユーザー情報から更新する。
	 */
	public void refreshViews(String url) {
		// Fetches user data in the background. Success passes a String array to showUserData, and
		// failures are ignored.
		runInBackground(new UserDataTask(this, msg -> showUserData((String[]) ((Message) msg).obj), msg -> { }, null), false);
	}

	private void showUserData(String[] userData) {
		// userData: name, points, cart quantity, cart total, guest flag, user id
		binding.btnPointValue.setText(userData[1]);
		binding.cartCountText.setText(userData[2]);
		// The cart badge is hidden only when the quantity is exactly "0"; a value such as "3"
		// shows it.
		binding.cartCountView.setVisibility("0".equals(userData[2]) ? View.GONE : View.VISIBLE);
	}

	/**
	 * 検索バーとフッターはアプリ内ドメインのページでのみ表示する。
	 */
	public void updateLayoutForUrl(String url) {
		// Pages outside the app's domain paths lose the search bar and the footer. The value
		// stored in rootContainer also stops the keyboard listener from bringing the footer back.
		int visibility = getAppState().isWebViewDomainPath(url) ? View.VISIBLE : View.GONE;
		binding.searchBar.setVisibility(visibility);
		binding.footerBar.setVisibility(visibility);
		binding.rootContainer.setFooterBarVisibility(visibility);
	}

	public void onWebViewError(String url) {
		LogUtils.logVerbose("webViewError url:" + url);
		// Hides the failed page so that only the overlay remains visible.
		binding.webView.setVisibility(View.GONE);
		// Only the first error adds the overlay. Later errors before a retry just update
		// currentUrl.
		if (!loadError) {
			showOverlay(R.layout.connecation_failure_view, null);
		}
		loadError = true;
		currentUrl = url;
	}

	@Override
	public void onClick(View clickView) {
		// Retry hides the overlay, clears the flag and reloads the failed URL. Any other click
		// goes to BaseActivity.
		if (clickView.getId() == R.id.connection_retry) {
			hideOverlay();
			loadError = false;
			loadPage(currentUrl);
		} else {
			super.onClick(clickView);
		}
	}

	public void showLimitedItemDialog(int kind) {
		new AlertDialog.Builder(this).setMessage(R.string.limited_item_message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * カード読み取りの機器はないため、利用できない旨を表示する。
	 */
	public void startCreditCardScan() {
		new AlertDialog.Builder(this).setMessage(R.string.card_scan_unavailable)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void handleWebFeature(String url) {
		LogUtils.logVerbose("webFeature url:" + url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// REQUEST_CAPTURE runs a search for the scanned codes. Any other request that returns
		// WEBVIEW_LOADING_URL loads that URL instead.
		if (requestCode == REQUEST_CAPTURE) {
			// Scanned codes arrive with underscores, which become spaces before the search, so
			// "A_B" searches for "A B".
			String codes = data.getStringExtra("com.alvelio.iShop.barcode.results");
			// A scan log is sent only when detail data is present, and its callbacks do nothing.
			if (getAppState().getDetailList() != null) {
				runInBackground(new ScanLogTask(this, msg -> { }, msg -> { }), false);
			}
			search(codes.replace("_", " "));
		} else if (data.getStringExtra("WEBVIEW_LOADING_URL") != null) {
			// 10 サブWebView, 11 ペットヘルスWebView, 12 バージョン情報
			loadPage(data.getStringExtra("WEBVIEW_LOADING_URL"));
		}
	}
}
