/*
 * Declares an Activity that adds no behavior beyond the platform base class.
 */
package com.alvelio.iShop;

import android.app.Activity;

public class YdAboutActivity extends Activity {
}
