/*
 * Runs one pass of the app's start as a JUnit test. It starts ShopServer on TestApp.PORT and
 * launches the main activity, either with a plain intent or with an ACTION_VIEW intent for the
 * "link" system property. It then waits for the next activity the start flow opens and prints the
 * message of any dialog still showing. If a web screen was started, it builds that screen and
 * prints its title and last loaded URL. The server is stopped in finally whatever fails.
 */
package com.alvelio.iShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ShopServer;

/**
 * The app's start, with Robolectric as its host: launches YdMainActivity against the stand-in
 * server (with the deep link given as -Dlink=...), follows the screens it opens and prints what
 * they show. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start(TestApp.PORT);
		try {
			Context context = TestApp.freshApp();
			// An empty property, the default, means a plain launch with no deep link.
			String link = System.getProperty("link", "");
			Intent intent = link.isEmpty() ? new Intent(context, YdMainActivity.class)
					: new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			show(Robolectric.buildActivity(YdMainActivity.class, intent).setup().get());
			// This waits up to about ten seconds. A null result means nothing was started, and
			// only the main screen is printed.
			Intent next = TestApp.nextStartedActivity();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  dialog: " + shadowOf(dialog).getMessage());
			}
			if (next != null) {
				YdWebViewActivity web = Robolectric.buildActivity(YdWebViewActivity.class, next).setup().get();
				show(web);
				System.out.println("  loads: " + shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
			}
		} finally {
			server.stop();
		}
	}

	private static void show(Activity screen) {
		// Both screens must contain a title_text view, or the getText call fails.
		TextView title = screen.findViewById(R.id.title_text);
		System.out.println("screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "")
				+ "  title: " + title.getText());
	}
}
