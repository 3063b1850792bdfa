/*
 * Holds process-wide settings and session state behind a lazily created singleton. Static
 * accessors such as getMasterData and getPackageName read the instance, so getInstance must have
 * run first. The receipt fields are plain statics that work without it. Resource-backed lookups
 * read their string arrays again on every call, and URL checks match either by prefix or by host
 * suffix. Limited product numbers persist through PrefUtils as one comma-terminated string.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import com.alvelio.iShop.R;
import com.alvelio.iShop.entity.master.MasterData;

import java.util.List;
import java.util.Map;

import app.util.PrefUtils;

/**
 * The app's settings and session state, one instance per process. URL sets, domains and prefixes
 * ship as resources (res/values/config.xml); the URL set in use is the int preference
 * "jsonUrlIndex" (0 production).
 */
public class AppConfig {

	public static boolean debugMode = false;
	/**
	 * Read from Build once at class load and used to build getUserAgent.
	 */
	public static String deviceModel = Build.MODEL;
	public static String osVersion = Build.VERSION.RELEASE;

	/**
	 * Created by the first getInstance call and never cleared. Static getters that dereference it
	 * throw NullPointerException before that call.
	 */
	private static AppConfig instance = null;

	// receipt PDF state
	private static String postToken = "";
	private static String receiptName = "";
	private static String[] groupNos = new String[0];
	private static boolean receiptNameRequired = false;
	private static boolean receiptNameSet = false;
	private static byte[] cachedData = null;

	private final Context context;
	/**
	 * Created together with the config and never replaced, so every caller of getMasterData shares
	 * this one object.
	 */
	private final MasterData masterData = new MasterData();

	// server notification
	private String updateStatus;
	private String updateDescription;
	private String updateUrl;
	private String updateVersion;
	private String serviceName;
	private String serviceStatus;
	private String serviceDescription;
	private String copyright;

	/**
	 * Stays empty until updateScheme copies the master data's first web URL into it.
	 */
	private String schemeBaseUrl = "";
	private boolean webFeatureEnabled = false;
	private boolean torchOn = false;
	private Map<String, String> paramMap;
	private List detailList;
	private String barcodeResults;

	// sent by ScanLogTask as a single entry when set; nothing sets them
	private String foundFlg;
	private String janCode;
	private String gpsLat;
	private String gpsLon;
	private String deviceId;

	private AppConfig(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold an activity in memory.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads calling at once cannot each build an instance. The context
	 * passed on the first call is kept, and later contexts are ignored.
	 */
	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	/**
	 * Lets callers check before they use the static accessors that dereference instance.
	 */
	public static boolean isInitialized() {
		return instance != null;
	}

	public static MasterData getMasterData() {
		return instance.masterData;
	}

	public static String getPackageName() {
		return instance.context.getPackageName();
	}

	public static String getAppVersion() {
		try {
			// Reads versionName from the installed package info. In the NameNotFound case the
			// result is an empty string, and getUserAgent then has a double space where the
			// version would be.
			return instance.context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * For app version V, Android release R and model M, this gives "StoreAppAndroid V (Linux;
	 * Android R; M)".
	 */
	public static String getUserAgent() {
		return "StoreAppAndroid " + getAppVersion() + " (Linux; Android " + osVersion + "; " + deviceModel + ")";
	}

	private String[] strings(int arrayId) {
		// Reads the array from resources on every call; nothing is cached.
		return context.getResources().getStringArray(arrayId);
	}

	/**
	 * A null url never matches, and an empty prefix array always returns false.
	 */
	private static boolean startsWithAny(String url, String[] prefixes) {
		for (String prefix : prefixes) {
			if (url != null && url.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public int getJsonUrlIndex() {
		// Index into json_url_sets; when the preference is unset, it selects the first set.
		return PrefUtils.getInt(context, "jsonUrlIndex", 0);
	}

	/**
	 * Two-level lookup: json_url_sets is an array of array resource ids, the preference chooses
	 * one set, and i chooses the URL within it. For example, with index 1 and i = 6 it returns the
	 * seventh string of the second set.
	 */
	public String getJsonUrlAt(int i) {
		TypedArray sets = context.getResources().obtainTypedArray(R.array.json_url_sets);
		int setId = sets.getResourceId(getJsonUrlIndex(), 0);
		// The TypedArray is recycled only after its resource id has been read, because a recycled
		// TypedArray must not be read again.
		sets.recycle();
		return strings(setId)[i];
	}

	/**
	 * The web session's cookies for the shop's web domain.
	 */
	public String getAuthToken() {
		// CookieManager returns null when no cookies are stored for that URL.
		return CookieManager.getInstance().getCookie(masterData.getWeburlMasterData().getWebUrl(0));
	}

	public void setUpdateInfo(String updateStatus, String updateDescription, String updateUrl, String updateVersion) {
		this.updateStatus = updateStatus;
		this.updateDescription = updateDescription;
		this.updateUrl = updateUrl;
		this.updateVersion = updateVersion;
	}

	/** @return the application update status: "1" forced, "2" recommended */
	public String getUpdateStatus() {
		return updateStatus;
	}

	/** @return the update dialog's message */
	public String getUpdateDescription() {
		return updateDescription;
	}

	/** @return the store page of the update */
	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setServiceInfo(String name, String status, String description) {
		serviceName = name;
		serviceStatus = status;
		serviceDescription = description;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	/**
	 * Both market checks read store_market on each call; at most one of them can be true.
	 */
	public boolean isGoogleMarket() {
		return "google".equals(context.getString(R.string.store_market));
	}

	public boolean isHuaweiMarket() {
		return "huawei".equals(context.getString(R.string.store_market));
	}

	public String getQueryParam(String url, String name) {
		// Returns the decoded value, or null when the URL has no parameter with that name.
		return Uri.parse(url).getQueryParameter(name);
	}

	public String getSchemeBaseUrl() {
		return schemeBaseUrl;
	}

	public String getVariousFunction(int i) {
		return strings(R.array.various_functions)[i];
	}

	public void updateScheme() {
		// Copies the URL at call time. Later changes to the master data are not reflected until
		// this runs again.
		schemeBaseUrl = masterData.getWeburlMasterData().getWebUrl(0);
	}

	public String getUserdataLimitAt(int i) {
		return strings(R.array.userdata_limit)[i];
	}

	public void addLimitedProduct(Context ctx, String no) {
		// Checking first keeps each number in the stored list at most once.
		if (!isLimitedProduct(ctx, no)) {
			// Entries are stored comma-terminated: adding "A1" and then "B2" gives "A1,B2,".
			PrefUtils.putString(ctx, "limitedProducts", PrefUtils.getString(ctx, "limitedProducts", "") + no + ",");
		}
	}

	public boolean isLimitedProduct(Context ctx, String no) {
		// The leading comma wraps every entry in commas. With "A1,B2," stored, the text searched
		// is ",A1,B2,", so "B2" matches but "2" does not.
		return ("," + PrefUtils.getString(ctx, "limitedProducts", "")).contains("," + no + ",");
	}

	public boolean isWebViewDomain(String host) {
		for (String domain : strings(R.array.webview_domains)) {
			// Matches the domain itself or any subdomain. With domain D, "x.D" matches but "xD"
			// does not, because the dot is required. host must be non-null.
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	public boolean isWebViewDomainPath(String url) {
		return startsWithAny(url, strings(R.array.webview_domain_paths));
	}

	public boolean isSubWebViewUrl(String url) {
		return startsWithAny(url, strings(R.array.sub_webview_urls));
	}

	public boolean isPetHealthUrl(String url) {
		return startsWithAny(url, strings(R.array.pet_health_urls));
	}

	public boolean isPetHealthCloseUrl(String url) {
		return startsWithAny(url, strings(R.array.pet_health_close_urls));
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public boolean isWebFeatureEnabled() {
		return webFeatureEnabled;
	}

	public void setWebFeatureEnabled(boolean enabled) {
		webFeatureEnabled = enabled;
	}

	public boolean isTorchOn() {
		return torchOn;
	}

	public void setTorchOn(boolean on) {
		torchOn = on;
	}

	public void setDetailList(List list) {
		detailList = list;
	}

	public List getDetailList() {
		return detailList;
	}

	public void setBarcodeResults(String text) {
		barcodeResults = text;
	}

	public String getFoundFlg() {
		return foundFlg;
	}

	public String getJanCode() {
		return janCode;
	}

	public String getGpsLat() {
		return gpsLat;
	}

	public String getGpsLon() {
		return gpsLon;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public static String getPostToken() {
		return postToken;
	}

	public static void setPostToken(String token) {
		postToken = token;
	}

	public static String getReceiptName() {
		return receiptName;
	}

	public static void setReceiptName(String name) {
		receiptName = name;
	}

	public static String[] getGroupNos() {
		return groupNos;
	}

	public static void setGroupNos(String[] nos) {
		// Null becomes an empty array, so getGroupNos never returns null.
		groupNos = nos == null ? new String[0] : nos;
	}

	public static boolean isReceiptNameRequired() {
		return receiptNameRequired;
	}

	public static void setReceiptNameRequired(boolean required) {
		receiptNameRequired = required;
	}

	public static boolean isReceiptNameSet() {
		return receiptNameSet;
	}

	public static void setReceiptNameSet(boolean set) {
		receiptNameSet = set;
	}

	public static void setCachedData(byte[] data) {
		cachedData = data;
	}
}
