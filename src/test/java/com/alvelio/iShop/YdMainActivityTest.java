/*
 * Tests the start screen against ShopServer, which is started once for the class and stopped after
 * it. A start resets the app, sets YdMainActivity up and waits for the intent the start flow sends
 * on. After the server check and the master refresh, that intent is the web screen. Deep links
 * become a startUpUrl extra on that intent, and version messages drive the update dialogs.
 */
package com.alvelio.iShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.AppConfig;
import app.util.PrefUtils;
import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class YdMainActivityTest {
	/**
	 * Static, so one server serves every test in the class.
	 */
	private static ShopServer server;
	private Context context;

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
		context = TestApp.freshApp();
	}

	private Intent start(Intent intent) {
		// Resets again on each call, so the three starts in deepLinksOpenTheirPages each begin
		// from a cleared AppConfig.
		TestApp.freshApp();
		Robolectric.buildActivity(YdMainActivity.class, intent).setup();
		return TestApp.nextStartedActivity();
	}

	@Test
	public void startsThroughServerCheckAndMasterRefreshIntoWebScreen() {
		Intent next = start(new Intent(context, YdMainActivity.class));

		assertEquals(YdWebViewActivity.class.getName(), next.getComponent().getClassName());
		// A plain start passes no startUpUrl, so the web screen opens its top page.
		assertNull(next.getStringExtra("startUpUrl"));
		// the server's masters replaced the bundled ones
		assertEquals("^2[0-9]{12}$", AppConfig.getMasterData().getExcludeBarcodeExpressionMasterData().getBarcodeExpression());
		assertEquals("1", AppConfig.getMasterData().getMasterUpdateInfo("ANDROID_WEB_URL").getMasterDataVersion());
		assertTrue(PrefUtils.getString(context, "copyright", "").startsWith("Copyright"));
	}

	@Test
	public void deepLinksOpenTheirPages() {
		// The id query value becomes a path segment of the product page URL.
		Intent product = start(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleshop://product/?id=4901234567894")));
		assertEquals("https://www.example-shop.jp/prod/4901234567894/", product.getStringExtra("startUpUrl"));

		// The urlid query is carried over as a query on the cart page.
		Intent cart = start(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleshop://limited_reservation/cartin?urlid=U77")));
		assertEquals("https://www.example-shop.jp/ecr/limit/cartin/?urlid=U77", cart.getStringExtra("startUpUrl"));

		// without the path's slash the link matches nothing
		Intent plain = start(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleshop://product?id=1")));
		assertNull(plain.getStringExtra("startUpUrl"));
	}

	private YdMainActivity startedMain() {
		YdMainActivity main = Robolectric.buildActivity(YdMainActivity.class, new Intent(context, YdMainActivity.class)).setup().get();
		// Uses up the web screen intent of the start, so later waits see only what the test itself
		// triggers.
		TestApp.nextStartedActivity();
		return main;
	}

	@Test
	public void forcedUpdateOffersOnlyTheStore() {
		YdMainActivity main = startedMain();
		// Update kind "1" is checked as a forced update: its dialog shows the given message and
		// offers no negative button.
		main.getAppState().setUpdateInfo("1", "Please update", "market://details?id=com.alvelio.iShop", "2.0");
		main.handleVersionMessage(Message.obtain(null, 0, ""));

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please update", shadowOf(dialog).getMessage().toString());
		// With no visible negative button, the store button is the only way out of the dialog.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = TestApp.nextStartedActivity();
		// The positive button opens the store URL given to setUpdateInfo.
		assertEquals("market://details?id=com.alvelio.iShop", store.getDataString());
	}

	@Test
	public void recommendedUpdateShowsAtMostOncePerInterval() {
		YdMainActivity main = startedMain();
		// Update kind "2" shows its dialog only once. A second version message within the interval
		// adds no dialog.
		main.getAppState().setUpdateInfo("2", "New version", "market://details?id=com.alvelio.iShop", "2.0");
		int before = ShadowDialog.getShownDialogs().size();
		main.handleVersionMessage(Message.obtain(null, 0, ""));
		assertEquals(before + 1, ShadowDialog.getShownDialogs().size());

		main.handleVersionMessage(Message.obtain(null, 0, ""));
		assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
		// without the dialog the start goes on, through the master refresh, to the web screen
		assertEquals(YdWebViewActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
	}
}
