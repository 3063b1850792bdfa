/*
 * Robolectric tests for the secondary screens: the sub web view, the pet health web view, the
 * version information screen and the about screen. setUp builds a fresh app with master data. Each
 * test starts a screen with its URL in the "EXTRA_DATA" extra and drives it through the shadow
 * WebView's client callbacks and button clicks. The outcome is read from the screen's result code
 * and the "WEBVIEW_LOADING_URL" extra of its result intent, which is what the calling screen
 * receives.
 */
package com.alvelio.iShop;

import static com.alvelio.iShop.ScreenSupport.TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Set anew in setUp. Used to build intents and to write the prefs the version screen reads.
     */
    private Context context;

    @Before
    public void setUp() {
        context = ScreenSupport.freshConfig();
    }

    private static String resultUrl(Activity activity) {
        // Assumes the screen has already set a result intent, for example through the logo button
        // or a shop link.
        return shadowOf(activity).getResultIntent().getStringExtra("WEBVIEW_LOADING_URL");
    }

    private YdSubWebViewActivity openSub(String url) {
        // setup() takes the activity through create, start and resume, so the first page load has
        // happened when it returns.
        return Robolectric.buildActivity(YdSubWebViewActivity.class,
                new Intent(context, YdSubWebViewActivity.class).putExtra("EXTRA_DATA", url)).setup().get();
    }

    @Test
    public void subWebScreenRetriesAfterErrorAndReturnsToMainScreen() {
        String faq = "https://support.example-shop.jp/faq/";
        YdSubWebViewActivity sub = openSub(faq);
        // The sub screen hides its slide button.
        assertEquals(View.GONE, sub.contentBinding.slideButton.getVisibility());
        WebView web = sub.findViewById(R.id.subWebView);
        assertEquals(faq, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The error is reported for a URL below the FAQ page, not for the page itself. The retry
        // later reloads exactly that failing URL.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", faq + "q/");
        assertTrue(sub.isOverlayShown());
        assertEquals(View.GONE, web.getVisibility());
        // History is made empty before the retry; with no page to go back to, retry is expected to
        // reload the failed URL.
        shadowOf(web).setCanGoBack(false);
        sub.overlayLayout.findViewById(R.id.connection_retry).performClick();
        assertFalse(sub.isOverlayShown());
        assertEquals(faq + "q/", shadowOf(web).getLastLoadedUrl());
        // An SSL error, here with a null SslError, shows the same overlay as a load error.
        client.onReceivedSslError(web, Shadow.newInstanceOf(SslErrorHandler.class), null);
        assertTrue(sub.isOverlayShown());
        sub.overlayLayout.findViewById(R.id.connection_retry).performClick();

        // False means a URL under the same FAQ path stays in this web view.
        assertFalse(client.shouldOverrideUrlLoading(web, faq + "other/"));
        // A link into the shop site is taken over instead. The screen ends with RESULT_OK and
        // returns TOP, not the clicked item URL.
        assertTrue(client.shouldOverrideUrlLoading(web, TOP + "item/1/"));
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        assertEquals(TOP, resultUrl(sub));
    }

    @Test
    public void subWebScreenCloseLogoAndBack() {
        YdSubWebViewActivity sub = openSub(TOP);
        // Close gives RESULT_CANCELED with no URL and finishes the screen.
        sub.contentBinding.closeButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).getResultCode());
        assertTrue(sub.isFinishing());

        sub = openSub(TOP);
        sub.contentBinding.logoButton.performClick();
        assertEquals(TOP, resultUrl(sub));

        sub = openSub(TOP);
        // Back finishes the screen as well.
        sub.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(sub.isFinishing());
    }

    private ActivityController<YdPetHealthWebViewActivity> pet(String url) {
        Intent intent = new Intent(context, YdPetHealthWebViewActivity.class);
        // With a null url the extra is left out entirely, which is how the restore case is built.
        if (url != null) {
            intent.putExtra("EXTRA_DATA", url);
        }
        return Robolectric.buildActivity(YdPetHealthWebViewActivity.class, intent);
    }

    private static WebView webOf(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void petHealthScreenClosesOnCloseUrlWithRedirect() {
        String page = "https://pet.example-shop.jp/top/";
        YdPetHealthWebViewActivity screen = pet(page).setup().get();
        WebView web = webOf(screen);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The screen removes EXTRA_DATA from its intent once it has used it, so the URL has to
        // come back from saved state on a restore.
        assertNull(screen.getIntent().getStringExtra("EXTRA_DATA"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, page + "a/"));

        // A shop URL closes the screen with that URL in both result extras. The redirect extra
        // tells the caller that the close came from a link.
        assertTrue(client.shouldOverrideUrlLoading(web, TOP + "pet/done/"));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(TOP + "pet/done/", result.getStringExtra("WEBVIEW_LOADING_URL"));
        assertEquals(TOP + "pet/done/", result.getStringExtra("INTENT_KEY_PET_HEALTH_WEBVIEW_REDIRECT"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void petHealthScreenButtonsBackErrorAndRestore() {
        String page = "https://pet.example-shop.jp/top/";
        // The shop's pet page, which close and back both return as the result URL.
        String back = "https://www.example-shop.jp/pet/";
        YdPetHealthWebViewActivity screen = pet(page).setup().get();
        screen.findViewById(R.id.close_button).performClick();
        assertEquals(back, resultUrl(screen));
        // Closing by button sets no redirect extra.
        assertNull(shadowOf(screen).getResultIntent().getStringExtra("INTENT_KEY_PET_HEALTH_WEBVIEW_REDIRECT"));

        screen = pet(page).setup().get();
        screen.findViewById(R.id.logo_button).performClick();
        assertEquals(TOP, resultUrl(screen));

        ActivityController<YdPetHealthWebViewActivity> controller = pet(page).setup();
        screen = controller.get();
        WebView web = webOf(screen);
        shadowOf(web).setCanGoBack(false);
        // A connection error on the page itself shows the failure view; retry then reloads that
        // page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", page);
        assertTrue(screen.isFailureViewShown());
        screen.findViewById(R.id.connection_retry).performClick();
        assertFalse(screen.isFailureViewShown());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onReceivedSslError(web, Shadow.newInstanceOf(SslErrorHandler.class), null);
        assertTrue(screen.isFailureViewShown());
        screen.findViewById(R.id.connection_retry).performClick();

        // The state saved from the first controller is restored into a new activity built without
        // EXTRA_DATA. The page URL must survive through the Bundle alone.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        YdPetHealthWebViewActivity restored = pet(null).setup(state).get();
        assertEquals(page, shadowOf(webOf(restored)).getLastLoadedUrl());
        // Back on the restored screen returns the same pet page URL as the close button.
        restored.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(back, resultUrl(restored));
    }

    @Test
    public void versionScreenShowsVersionCopyrightAndCodeOffProduction() {
        PrefUtils.putInt(context, "jsonUrlIndex", 0);
        PrefUtils.putString(context, "copyright", "(C) Example");
        VersionInformationView screen = Robolectric.buildActivity(VersionInformationView.class).setup().get();
        assertEquals("Version 1.0.0", ((TextView) screen.findViewById(R.id.version_text)).getText().toString());
        assertEquals("(C) Example", ((TextView) screen.findViewById(R.id.copyright_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.code_text).getVisibility());
        screen.contentBinding.logoButton.performClick();
        assertEquals(TOP, resultUrl(screen));

        PrefUtils.putInt(context, "jsonUrlIndex", 1);
        screen = Robolectric.buildActivity(VersionInformationView.class).setup().get();
        assertEquals("Code 1", ((TextView) screen.findViewById(R.id.code_text)).getText().toString());
        screen.contentBinding.closeButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void aboutScreenOpens() {
        // Only checks that the about screen starts without finishing at once.
        assertFalse(Robolectric.buildActivity(YdAboutActivity.class).setup().get().isFinishing());
    }
}
