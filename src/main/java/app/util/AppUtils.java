/*
 * Static helpers for URLs, HTTP basic auth, text cleanup, usable screen size, stream reading and
 * price sorting. Basic auth runs from buildBasicAuthHeader through extractHost to
 * findBasicAuthEntry, which scans a resource array of string-array entries. loadDrawableFromUrl
 * attaches the resulting header only when AppConfig.debugMode is set. readStream also serves the
 * file helpers, which hand it their opened streams.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.PriceComparisonLineEntity;

import app.http.NameValuePair;
import app.session.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AppUtils {
    public AppUtils() {
    }

    /**
     * Each item of basic_auth_list points to a string array whose element 0 is a key and whose
     * elements 1 and 2 are later joined as user and password. The first item whose key occurs
     * anywhere inside availableKey wins, so order matters: a key "shop" matches any host
     * containing that text. Returns null when nothing matches.
     */
    public static String[] findBasicAuthEntry(Context context, String availableKey) {
        TypedArray availableList = context.getResources().obtainTypedArray(R.array.basic_auth_list);
        String[] wantedArray = null;
        int i = 0;
        int listCount = availableList.length();
        while (i < listCount) {
            int listId = availableList.getResourceId(i, 0);
            String[] currentArray = context.getResources().getStringArray(listId);
            if (availableKey.indexOf(currentArray[0]) != -1) {
                wantedArray = new String[]{currentArray[0], currentArray[1], currentArray[2]};
                break;
            }
            i++;
        }
        // The TypedArray is released only after the loop, because its resource ids are read on
        // each pass.
        availableList.recycle();
        return wantedArray;
    }

    /**
     * Returns the Base64 form of "user:password" for the URL's host, with NO_WRAP so no line break
     * enters the header. Returns an empty string when the host can't be parsed or has no entry.
     * The caller adds the "Basic " prefix.
     */
    public static String buildBasicAuthHeader(Context context, String url) {
        String host = AppUtils.extractHost(url);
        String[] authInfo = host != null ? AppUtils.findBasicAuthEntry(context, host) : null;
        if (host != null && authInfo != null) {
            StringBuilder hostAuthBuilder = new StringBuilder();
            hostAuthBuilder.append(authInfo[1]);
            hostAuthBuilder.append(":");
            hostAuthBuilder.append(authInfo[2]);
            return Base64.encodeToString(hostAuthBuilder.toString().getBytes(), Base64.NO_WRAP);
        }
        return "";
    }

    /**
     * URI.getHost yields null for a URI without a host, such as a relative path, and a parse error
     * also returns null, so callers must handle null.
     */
    public static String extractHost(String url) {
        try {
            URI uri = new URI(url);
            return uri.getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only these two exact spellings are replaced; null and empty input come back unchanged.
     */
    public static String replaceBrTags(String content) {
        if (!"".equals(content) && content != null) {
            content = content.replace("<br/>", "\n");
            content = content.replace("<BR/>", "\n");
        }
        return content;
    }

    /**
     * On API 30 and later the result is the window bounds minus the top and bottom insets of the
     * status bar, navigation bar and cutout, counted even while hidden. For example, bounds 2400,
     * top 80 and bottom 48 give 2272. Older versions use Display.getSize.
     */
    public static int getUsableHeight(WindowManager windowManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.statusBars()
                            | WindowInsets.Type.navigationBars()
                            | WindowInsets.Type.displayCutout());
            return metrics.getBounds().height() - insets.bottom - insets.top;
        } else {
            Display windowDisplay = windowManager.getDefaultDisplay();
            Point displaySize = new Point();
            windowDisplay.getSize(displaySize);
            return displaySize.y;
        }
    }

    /**
     * Applies the same inset rule as getUsableHeight to the left and right edges; older versions
     * read widthPixels from the display metrics.
     */
    public static int getUsableWidth(WindowManager windowManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.statusBars()
                            | WindowInsets.Type.navigationBars()
                            | WindowInsets.Type.displayCutout());
            return metrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display windowDisplay = windowManager.getDefaultDisplay();
            windowDisplay.getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Keeps the text before the first '?' and then before the first ';', so "a/b;sid=1?q=2"
     * becomes "a/b". url must not be null.
     */
    public static String stripUrlSuffix(String url) {
        String[] urlParts = url.split("\\?");
        String[] finalUrlParts = urlParts[0].split(";");
        return finalUrlParts[0];
    }

    /**
     * Decodes %XX escapes as UTF-8 and turns '+' into a space; null and empty input are returned
     * as they are.
     */
    public static String urlDecode(String content) {
        if (!"".equals(content) && content != null) {
            try {
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return content;
    }

    /**
     * Unlike extractHost, this parses with java.net.URL, which rejects unknown protocols; on that
     * failure the stack trace is printed and null is returned.
     */
    public static String getUrlHost(String url) {
        String host = null;
        try {
            URL aURL = new URL(url);
            host = aURL.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Expects NameValuePair items and appends names and values as given, so callers must encode
     * them first. The pairs (a,1) and (b,2) give "a=1&b=2", and an empty list gives an empty
     * string.
     */
    public static String buildQueryString(List pairs) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator pairIterator = pairs.iterator();
        while (pairIterator.hasNext()) {
            NameValuePair singlePair = (NameValuePair) pairIterator.next();
            stringBuilder.append(singlePair.name);
            stringBuilder.append("=");
            stringBuilder.append(singlePair.value);
            stringBuilder.append("&");
        }
        // drop the trailing "&"
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        return stringBuilder.toString();
    }

    /**
     * True for null or the empty string; text of only spaces counts as not blank.
     */
    public static boolean isBlank(String value) {
        return "".equals(value) || value == null;
    }

    /**
     * Opens the URL, adds a basic auth header only in debug mode, and decodes the stream into a
     * Drawable. A connection error is printed and leaves the stream null instead of being thrown,
     * and the stream is closed after decoding.
     */
    public static Drawable loadDrawableFromUrl(Context context, String url) {
        InputStream is = null;
        try {
            URL urlObject = new URL(url);
            URLConnection connection = urlObject.openConnection();
            if (AppConfig.debugMode) {
                String auth = "Basic " + AppUtils.buildBasicAuthHeader(context, url);
                connection.setRequestProperty("Authorization", auth);
            }
            is = connection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(is, "src");
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Reads line by line through a 12 KB buffer and ends every line with CRLF, the last one
     * included, so "a\nb" becomes "a\r\nb\r\n". Closing the reader in finally also closes the
     * given stream.
     */
    public static String readStream(InputStream stream) throws IOException {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 12 * 1024);
            StringBuilder responseBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                responseBuilder.append(line);
                responseBuilder.append("\r\n");
            }
            return responseBuilder.toString();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    /**
     * Returns the map's entries ordered by the ascending integer value of getValue1, or null for a
     * null or empty map. The map's values must be PriceComparisonLineEntity objects.
     */
    public static ArrayList sortEntriesByValue(Map subjectMap) {
        if (subjectMap != null && !subjectMap.isEmpty()) {
            ArrayList<Map.Entry<String, PriceComparisonLineEntity>> priceMapEntries = new ArrayList<>(subjectMap.entrySet());
            Comparator<Map.Entry<String, PriceComparisonLineEntity>> priceComparator = new Comparator<Map.Entry<String, PriceComparisonLineEntity>>() {
                @Override
                public int compare(Map.Entry<String, PriceComparisonLineEntity> lhs, Map.Entry<String, PriceComparisonLineEntity> rhs) {
                    int leftPrice;
                    int rightPrice;
                    try {
                        leftPrice = Integer.valueOf(lhs.getValue().getValue1());
                        rightPrice = Integer.valueOf(rhs.getValue().getValue1());
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        // A value that isn't an integer makes the pair compare as equal, and the
                        // sort goes on.
                        return 0;
                    }
                    // A negative result puts lhs first: "95" against "120" gives -25, so the
                    // cheaper entry sorts earlier.
                    return leftPrice - rightPrice;
                }
            };
            Collections.sort(priceMapEntries, priceComparator);
            return priceMapEntries;
        }
        return null; // no entries to sort
    }

    /**
     * Maps the full-width forms U+FF01 to U+FF5E onto ASCII by subtracting 0xFEE0, so U+FF21
     * becomes 'A' (0x41). The ideographic space U+3000 becomes a plain space, and other characters
     * stay. value must not be null.
     */
    public static String toHalfWidth(String value) {
        char[] wideChars = value.toCharArray();
        for (int i = 0; i < wideChars.length; i++) {
            if (wideChars[i] == '\u3000') {
                wideChars[i] = ' ';
            } else if (wideChars[i] > '\uff00' && wideChars[i] < '\uff5f') {
                wideChars[i] = (char) (wideChars[i] - 0xfee0);
            }
        }
        return new String(wideChars);
    }
}
