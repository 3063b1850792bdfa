/*
 * Shared helpers for the screen tests. freshConfig resets the app through TestApp.freshApp,
 * creates the AppConfig singleton and reloads the web URL and price comparison master data before
 * any screen is built. click walks the window's view tree depth first to the TextView whose text
 * equals the given string, then clicks it or its nearest clickable ancestor. TOP is the top page
 * URL that screens load or hand back.
 */
package com.alvelio.iShop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.session.AppConfig;

/** Shared steps of the screen tests. */
public final class ScreenSupport {
    /**
     * The URL that the logo buttons and shop links are expected to return to.
     */
    public static final String TOP = "https://www.example-shop.jp/";

    /** A fresh app with the master data of the assets loaded. */
    public static Context freshConfig() {
        Context context = TestApp.freshApp();
        // Creates the instance that freshApp's reflective reset cleared, before its master data is
        // read below.
        AppConfig.getInstance(context);
        AppConfig.getMasterData().updateWebUrlMasterData(context);
        AppConfig.getMasterData().updatePriceComparisonMasterData(context);
        return context;
    }

    /** Clicks the view showing text, or the row holding it, as a user would. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the nearest clickable ancestor, so the text of a list row clicks the row. The
        // loop has no stop at the root, so some ancestor has to be clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // The match is on the whole text, exact and case-sensitive. Children are searched in index
        // order, so the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view in this subtree shows the text; click turns that into an
        // AssertionError.
        return null;
    }
}
