/*
 * Tests the main web screen against ShopServer. setUp builds a fresh app with master data and
 * opens the screen with no extras. open rebuilds the screen and refreshes the webView and client
 * fields, so the helpers always act on the latest screen. Tests drive pages through the
 * WebViewClient callbacks and check where links go. Results from other screens are fed back with
 * receiveResult, and server effects such as the scan log, suggestions and cart count are waited
 * for with TestApp.idleUntil because they arrive from worker threads.
 */
package com.alvelio.iShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import com.alvelio.iShop.barcode.CaptureActivity;
import com.alvelio.iShop.entity.WriteCommodityScanningLogReqCommodityEntity;

import app.session.AppConfig;
import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class YdWebViewActivityTest {
	private static final String TOP = ScreenSupport.TOP;
	private static ShopServer server;
	private Context context;
	/**
	 * This field, webView and client are all replaced on every open.
	 */
	private YdWebViewActivity activity;
	private WebView webView;
	private WebViewClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start(TestApp.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		context = ScreenSupport.freshConfig();
		open(new Intent(context, YdWebViewActivity.class));
	}

	private void open(Intent intent) {
		activity = Robolectric.buildActivity(YdWebViewActivity.class, intent).setup().get();
		webView = activity.findViewById(R.id.webview);
		client = shadowOf(webView).getWebViewClient();
	}

	private String loaded() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	private ShadowActivity.IntentForResult routed(String url) {
		// The URL is the assertion message, so a link the client did not take over is named in the
		// failure.
		assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private String dialogMessage() {
		// Assumes an alert dialog has been shown, and reads the most recent one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void opensTheTopPageOrTheStartUpUrl() {
		assertEquals(TOP, loaded());
		// A startUpUrl extra replaces the top page as the first load. The logo then goes back to
		// TOP.
		open(new Intent(context, YdWebViewActivity.class).putExtra("startUpUrl", TOP + "prod/1/"));
		assertEquals(TOP + "prod/1/", loaded());
		activity.findViewById(R.id.logo_button).performClick();
		assertEquals(TOP, loaded());
	}

	@Test
	public void linksAreRoutedToTheirTargets() {
		// Mail, phone, foreign schemes, other hosts and own-site URLs carrying extlink=1 all leave
		// the web view for an outside intent.
		assertEquals(Intent.ACTION_SENDTO, routed("mailto:info@example-shop.jp").intent.getAction());
		assertEquals(Intent.ACTION_DIAL, routed("tel:0312345678").intent.getAction());
		assertEquals("otherapp://open", routed("otherapp://open").intent.getDataString());
		assertEquals(Intent.ACTION_VIEW, routed("https://www.other-example.com/").intent.getAction());
		assertEquals(Intent.ACTION_VIEW, routed(TOP + "campaign/?extlink=1").intent.getAction());

		ShadowActivity.IntentForResult pet = routed("https://pet.example-shop.jp/top");
		// Pet health pages start with request code 11 and support pages with 10, which is how
		// their results are told apart when they come back.
		assertEquals(11, pet.requestCode);
		assertEquals(YdPetHealthWebViewActivity.class.getName(), pet.intent.getComponent().getClassName());
		ShadowActivity.IntentForResult sub = routed("https://support.example-shop.jp/faq/");
		assertEquals(10, sub.requestCode);
		assertEquals(YdSubWebViewActivity.class.getName(), sub.intent.getComponent().getClassName());
		assertEquals(CaptureActivity.class.getName(), routed(TOP + "android/barcodescan").intent.getComponent().getClassName());

		// A PDF link, even with a query string, is handed to DownloadManager as exactly one
		// request instead of being loaded.
		assertTrue(client.shouldOverrideUrlLoading(webView, TOP + "receipt/R1.pdf?no=1"));
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());

		// Finishing a support contact page hides the footer bar. The check follows a measure pass
		// of the footer's parent at 2000 by 2000 pixels.
		client.onPageFinished(webView, "https://support.example-shop.jp/contact/");
		View footer = activity.findViewById(R.id.footer_bar);
		View root = (View) footer.getParent();
		root.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		assertEquals(View.GONE, footer.getVisibility());

		// The credit card scan link is taken over and shows a dialog saying the card scan is
		// unavailable.
		routed("exampleshop://scan/creditcard");
		assertEquals(context.getString(R.string.card_scan_unavailable), dialogMessage());

		// An ordinary item page on the shop site stays in the web view.
		assertFalse(client.shouldOverrideUrlLoading(webView, TOP + "item/1/"));
	}

	@Test
	public void boughtLimitedProductsAreBlocked() {
		String completePage = "https://www.example-shop.jp/ecr/limit/complete/";
		// A bare LIMITED_NO cookie with no value is fed through onPageFinished first. The finish
		// must get past it before the valued cookie records L123.
		CookieManager.getInstance().setCookie(completePage, "LIMITED_NO");
		client.onPageFinished(webView, completePage);
		CookieManager.getInstance().setCookie(completePage, "LIMITED_NO=L123");
		client.onPageFinished(webView, completePage);

		// The bought number blocks both the elimitedNo start link and the limitedNo entry link,
		// and a dialog explains why.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example-shop.jp/ecr/limit/start/?elimitedNo=L123"));
		assertEquals(context.getString(R.string.limited_item_message), dialogMessage());
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example-shop.jp/limited/entry/?limitedNo=L123"));
		// A number that was not bought passes through to the web view.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example-shop.jp/ecr/limit/start/?elimitedNo=L999"));
	}

	@Test
	public void aLoadErrorShowsTheOverlayAndRetryReloads() {
		View indicator = activity.findViewById(R.id.indicator_progress);
		client.onPageStarted(webView, TOP + "cart/", null);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The later onPageFinished still hides the
		// indicator but does not undo the error state.
		client.onReceivedError(webView, -2, "failed", TOP + "cart/");
		client.onPageFinished(webView, TOP + "cart/");
		assertEquals(View.GONE, indicator.getVisibility());
		assertTrue(activity.isOverlayShown());
		assertEquals(View.GONE, webView.getVisibility());

		// Retry hides the overlay and reloads the URL that failed.
		activity.findViewById(R.id.connection_retry).performClick();
		assertFalse(activity.isOverlayShown());
		assertEquals(TOP + "cart/", loaded());

		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		client.onPageStarted(webView, TOP + "cart/", null);
		// The SSL handler is cancelled rather than allowed to proceed. The indicator is hidden and
		// the overlay shown without any onPageFinished call.
		client.onReceivedSslError(webView, handler, null);
		assertTrue(shadowOf(handler).wasCancelCalled());
		assertEquals(View.GONE, indicator.getVisibility());
		assertTrue(activity.isOverlayShown());
	}

	@Test
	public void resultsOfTheOtherScreensComeBackHere() {
		ShadowActivity.IntentForResult sub = routed("https://support.example-shop.jp/faq/");
		// RESULT_OK from the sub screen loads its returned URL here.
		shadowOf(activity).receiveResult(sub.intent, Activity.RESULT_OK, new Intent().putExtra("WEBVIEW_LOADING_URL", TOP + "mypage/"));
		assertEquals(TOP + "mypage/", loaded());

		// The log size before both scans. After both scans it must have grown by exactly one, so
		// the scan made with a null detail list adds no entry.
		int logged = server.scanLog.size();
		activity.getAppState().setDetailList(null);
		ShadowActivity.IntentForResult single = routed(TOP + "android/barcodescan");
		shadowOf(activity).receiveResult(single.intent, Activity.RESULT_OK,
				new Intent().putExtra("com.alvelio.iShop.barcode.results", "4901234567894"));
		assertEquals(TOP + "search/?word=4901234567894", loaded());

		activity.getAppState().setDetailList(Arrays.asList(new WriteCommodityScanningLogReqCommodityEntity("1", "4901234567894")));
		ShadowActivity.IntentForResult scan = routed(TOP + "android/barcodescan");
		// Scanned codes arrive joined by "_" and are searched joined by "+". The log entry carries
		// the code listed in the detail list.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("com.alvelio.iShop.barcode.results", "4901234567894_4987654321094"));
		assertEquals(TOP + "search/?word=4901234567894+4987654321094", loaded());
		// The log is posted from a worker thread, so the test waits for it to reach the server.
		TestApp.idleUntil(() -> server.scanLog.size() > logged);
		assertEquals(logged + 1, server.scanLog.size());
		assertEquals("4901234567894", server.scanLog.get(logged).get("janCode").getAsString());
	}

	@Test
	public void menuRowsSearchAndFooterWork() {
		SlidingMenu menu = activity.getSlidingMenu();
		// The slide button opens the menu, and picking a row closes it again and loads that row's
		// page.
		activity.findViewById(R.id.slide_button).performClick();
		assertTrue(menu.isMenuShowing());
		activity.findViewById(R.id.menu_policy).performClick();
		assertFalse(menu.isMenuShowing());
		assertEquals(TOP + "guide/policy/", loaded());
		activity.findViewById(R.id.menu_version).performClick();
		assertEquals(VersionInformationView.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		activity.findViewById(R.id.barcode_image).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Tapping the search bar shows the input bar with focus in its field.
		activity.findViewById(R.id.edit_search_bar).performClick();
		View inputBar = activity.findViewById(R.id.search_bar_after);
		assertEquals(View.VISIBLE, inputBar.getVisibility());
		EditText input = activity.findViewById(R.id.edit_search_bar_after);
		assertTrue(input.hasFocus());
		input.setText("coffee");
		ListView suggestions = activity.findViewById(R.id.suggest_list);
		// Suggestions for the typed text come from the server asynchronously, so the test waits
		// for all three. Row 1's text has its space turned into "+" in the search URL, and the
		// input bar closes.
		TestApp.idleUntil(() -> suggestions.getAdapter().getCount() == 3);
		shadowOf(suggestions).performItemClick(1);
		assertEquals(TOP + "search/?word=coffee+beans", loaded());
		assertEquals(View.GONE, inputBar.getVisibility());

		activity.findViewById(R.id.btn_cart).performClick();
		assertEquals(TOP + "cart/", loaded());

		// With a customer cookie on the top page, a page start and finish fetch the cart count and
		// points from the server.
		CookieManager.getInstance().setCookie(TOP, "customer=C0001");
		client.onPageStarted(webView, TOP, null);
		client.onPageFinished(webView, TOP);
		TextView cartCount = activity.findViewById(R.id.cart_count_text);
		TestApp.idleUntil(() -> "3".equals(cartCount.getText().toString()));
		assertEquals("3", cartCount.getText().toString());
		// The points are checked once the count has arrived, with no wait of their own.
		assertEquals("1250", ((TextView) activity.findViewById(R.id.btn_point_value)).getText().toString());
	}
}
