/*
 * Drives a shop WebView's page lifecycle for its hosting activity. onPageStarted records the
 * started URL and shows a progress message. onPageFinished then reads limited-product cookies,
 * sets the confirm-page flag, shows content through the activity when no load error was reported,
 * and clears that URL. Load, SSL and main-frame errors go back to the activity through one helper.
 * Every navigation, from either shouldOverrideUrlLoading overload, passes through one routing
 * method that hands non-web schemes, foreign domains, PDFs, pet-health and sub-WebView URLs to
 * other apps, activities or the download manager, and blocks links to stored limited products.
 */
package app.session;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alvelio.iShop.R;
import com.alvelio.iShop.YdPetHealthWebViewActivity;
import com.alvelio.iShop.YdSubWebViewActivity;
import com.alvelio.iShop.YdWebViewActivity;

import android.net.http.SslError;
import app.util.AppUtils;
import app.util.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class YdWebViewClient extends WebViewClient {
    private YdWebViewActivity activity = null;
    /**
     * URL of the navigation in progress. onPageStarted sets it and onPageFinished passes it to the
     * activity, then resets it to empty, but only when the activity is non-null.
     */
    private String startedUrl = "";
    AppConfig appConfig =  null;

    /**
     * Both are replaced on every startDownload call; the query filters for downloads whose status
     * is successful or failed.
     */
    DownloadManager downloadManager = null;
    DownloadManager.Query downloadQuery = null;

    /**
     * Starts false. After a page finishes it is true for any page other than the limit confirm
     * page (path ending in /ecr/limit/start/confirm/confirm/indexPost.do), including pages whose
     * URL cannot be parsed; it is read through isNotConfirmPage.
     */
    boolean notConfirmPage = false;

    public YdWebViewClient(YdWebViewActivity activity) {
        this.activity = activity;
        appConfig = AppConfig.getInstance(activity);
    }

    private void showLoading() {
        if (activity != null) {
            // 読み込み中メッセージを表示
            activity.showProgress(R.string.webview_reading);
        }
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    // 読み込みエラーとなったURLを画面へ通知する
    private void reportUrl(String url) {
        if (activity != null) {
            activity.onWebViewError(url);
        }
    }

    /**
     * Queues downloadUrl with the DownloadManager and returns the id from enqueue. refererUrl is
     * only used to look up the WebView's cookies and, in debug mode, a stored basic-auth entry, so
     * the request carries the same session as the page. Wi-Fi and mobile networks are allowed but
     * roaming is not.
     */
    private long startDownload(String refererUrl, String mimeType, String downloadUrl) {

        int sdkVersion = Build.VERSION.SDK_INT;

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterByStatus(
                DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setMimeType(mimeType);
        request.setAllowedOverRoaming(false);

        // Cookieの設定
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(refererUrl);
        request.addRequestHeader("Cookie", cookie);
        request.addRequestHeader("User-Agent", appConfig.getUserAgent());
        if (AppConfig.debugMode){
            String[] auth = AppUtils.findBasicAuthEntry(activity, refererUrl);
            if (auth != null) {
                // Entry index 1 is the user and index 2 the password, so user "user" and password
                // "pass" give the header value "Basic dXNlcjpwYXNz"; NO_WRAP keeps the encoded
                // value on one line as a header needs.
                String userPass = auth[1] + ":" + auth[2];
                String basicAuth = "Basic " + Base64.encodeToString(userPass.getBytes(), Base64.NO_WRAP);
                request.addRequestHeader("Authorization", basicAuth);
            }
        }

        // メディアスキャナーのスキャン対象とする設定(Android 10未満のみ)
        if (sdkVersion < Build.VERSION_CODES.Q) {
            request.allowScanningByMediaScanner();
        }

        // ダウンロード中・完了時にNotificationを表示する設定
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        Toast.makeText(activity, "ダウンロードを開始します", Toast.LENGTH_SHORT).show();
        return downloadManager.enqueue(request);
    }

    public boolean isNotConfirmPage() {
        return notConfirmPage;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.logDebug("onReceivedSslError");
        LogUtils.logDebug("SslError:" + error);
        // Cancelling stops the load of the page whose certificate failed; the progress message is
        // then hidden and the view's current URL is reported to the activity as a load error.
        handler.cancel();
        hideLoading();
        reportUrl(view.getUrl());
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        LogUtils.logDebug("onFormResubmission");
        // Always resends the form data without asking the user, so reloading a POST result repeats
        // the POST.
        resend.sendToTarget();
    }

    //WebView内のページのロードが完了した時に呼び出されるメソッド
    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.logDebug("onPageFinished url:" + url);
        activity.updateLayoutForUrl(url);

        super.onPageFinished(view, url);

        // 制限商品 Cookie保存対応 START

        // 制限商品の値を取得するCookie名
        String limitedCookieName = appConfig.getUserdataLimitAt(5);
        // 制限商品Cookie保存先のURL
        if (url.startsWith(appConfig.getUserdataLimitAt(3))) {
            // 該当ページではCookieから制限商品の値を取得して保存
            CookieManager manager = CookieManager.getInstance();
            String cookie = manager.getCookie(url);
            if (cookie != null) {
                // Cookies come back as "name=value; name2=value2". Each pair is trimmed and split
                // on "=", so for cookie "a=1; LIM=42" with LIM as the configured name, "42" is
                // added to the stored limited products. A pair without "=" is skipped by the
                // length check, and for "LIM=x=y" only "x" is kept.
                String[] cookies = cookie.split(";");
                for (String str : cookies) {
                    str = str.trim();
                    String[] cookieData= str.split("=");
                    cookieData[0] = cookieData[0].trim();
                    if (cookieData[0].equals(limitedCookieName) == true && cookieData.length > 1) {
                        appConfig.addLimitedProduct(activity, cookieData[1]);
                    }
                }
            }
        }
        // 制限商品 Cookie保存対応 END

        try {
            // URI.getPath returns null for an opaque URI such as a mailto: link, so endsWith
            // throws and the catch below marks the page as not the confirm page.
            URI uri = new URI(url);
            String path = uri.getPath();
            if (path.endsWith("/ecr/limit/start/confirm/confirm/indexPost.do")){
                notConfirmPage = false;
            }else{
                notConfirmPage = true;
            }

        } catch (Exception e) {
            // URIが不正な場合は確認ページ以外として扱う
            notConfirmPage = true;
        }

        if (activity != null) {
            activity.onPageLoadFinished(url);

            // Content is shown and refreshed only when the activity recorded no load error for
            // this navigation; startedUrl is the URL onPageStarted recorded, which can differ from
            // url.
            if (activity.hasLoadError() == false) {
                view.setVisibility(View.VISIBLE);
                activity.onContentShown(startedUrl);

                activity.refreshViews(startedUrl);

                if (appConfig.isWebFeatureEnabled() == true) {
                    // The flag is cleared before handleWebFeature runs, so the web feature is
                    // handled on only one finished page even if handling it starts another load.
                    appConfig.setWebFeatureEnabled(false);
                    activity.handleWebFeature(url);
                }
            }

            // 開始したURLをクリアする
            startedUrl = "";
        }

        hideLoading();
    }

    //WebView内の遷移が行われた時に呼び出されるメソッド
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.logDebug("onPageStarted url:" + url);
        // Progress is shown and the activity told which URL is loading before the URL is saved, so
        // onPageFinished can hand the same URL to onContentShown and refreshViews.
        showLoading();

        activity.setLoadingUrl(url);
        super.onPageStarted(view, url, favicon);

        // 開始したURLは保存しておく
        startedUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Unlike the WebResourceRequest overload below, this callback reports every failing URL
        // without checking whether it was the main frame.
        LogUtils.logDebug("onReceivedError");
        LogUtils.logDebug("errorCode:" + errorCode);
        reportUrl(failingUrl);
    }

    // BASIC認証の処理
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        LogUtils.logDebug("onReceivedHttpAuthRequest host:" + host);
        // Only in debug mode, and only when a stored entry matches the host, does the handler
        // proceed with that entry's user (index 1) and password (index 2).
        if (AppConfig.debugMode){
            String[] auth = AppUtils.findBasicAuthEntry(activity, host);
            if (auth != null) {
                handler.proceed(auth[1], auth[2]);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads route through shouldOverrideUrlLoadingCommon, so older and newer WebView
        // callbacks apply the same rules.
        return shouldOverrideUrlLoadingCommon(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        return shouldOverrideUrlLoadingCommon(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // メインフレームのエラーのみ通知する
        if (request.isForMainFrame()) {
            reportUrl(request.getUrl().toString());
        }
    }

    /**
     * Returns true when the navigation is handled here and the WebView must not load it, false to
     * let it load. Checks run in a fixed order: non-web schemes, pet-health URLs, external
     * domains, PDFs, barcode scan, sub-WebView URLs, then the two limited-product prefixes. The
     * first match wins, and any exception thrown while checking also blocks the load.
     */
    private boolean shouldOverrideUrlLoadingCommon(WebView view, String url) {
        LogUtils.logVerbose("shouldOverrideUrlLoadingCommon url:" + url);

        try {
            // Only non-blank URLs whose scheme is not file, http or https take this branch. A null
            // URL ends with true either way, since new URI(null) throws a NullPointerException
            // that the catch below turns into true.
            if (AppUtils.isBlank(url) == false && !url.startsWith("file:") && !url.startsWith("http:") && !url.startsWith("https:")) {
                if (url.startsWith("mailto:") == true) {
                    //Mail
                    LogUtils.logVerbose("mailto:" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    activity.startActivity(intent);
                    return true;
                }
                if (url.startsWith("tel:") == true) {
                    //Phone
                    LogUtils.logVerbose("tel:" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
                    return true;
                }
                if (url.startsWith("exampleshop://scan/creditcard")) {
                    //クレジットカードスキャン
                    activity.startCreditCardScan();
                    return true;
                }
                // その他のschemeは外部アプリで開く
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK plus MULTIPLE_TASK launches the handling app in its own task, started
                // from the view's context. If no app handles the scheme, the exception is caught
                // and the URL is still blocked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        try {
            URI uri = new URI(url);
            // ペットヘルス用URLの場合はペットヘルスWebViewを追加で表示させる
            if (appConfig.isPetHealthUrl(url)) {
                Intent intent = new Intent(activity, YdPetHealthWebViewActivity.class);
                intent.putExtra("EXTRA_DATA", url);
                // Request code 11 lets the activity tell the pet-health screen's result apart; the
                // sub WebView below uses 10.
                activity.startActivityForResult(intent, 11);
                return true;
            }

            String domain = uri.getHost();
            // WebViewで表示しないドメインの場合は外部で開く
            if (!AppUtils.isBlank(domain) && !appConfig.isWebViewDomain(domain)
                    || uri.toString().indexOf(appConfig.getMasterData().getWeburlMasterData().getWebUrl(15)) != -1) {
                LogUtils.logVerbose("domain:" + domain);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
            // PDFファイルの場合は、システムDLを起動する。
            if (AppUtils.isBlank(url) == false && url.toLowerCase().indexOf(".pdf") != -1) {
                String urlPath = url.split("\\?")[0];
                if (urlPath.toLowerCase(Locale.JAPAN).toLowerCase().endsWith(".pdf") == true) {
                    startDownload(urlPath, "application/pdf", url);
                    return true;
                }
            } else if (AppUtils.isBlank(url) == false && url.indexOf("android/barcodescan") != -1) {
                //バーコードスキャン操作
                activity.selectMenu(R.id.menu_barcode);
                return true;
            }
            // サブWebViewで表示するURLの場合
            if (appConfig.isSubWebViewUrl(url) == true) {
                Intent intent = new Intent(activity, YdSubWebViewActivity.class);
                intent.putExtra("EXTRA_DATA", url);
                this.activity.startActivityForResult(intent, 10);
                return true;
            }
        } catch (URISyntaxException e) {
            // Any exception in the routing above blocks the navigation instead of letting the
            // WebView load it.
            e.printStackTrace();
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        // 制限商品の場合は遷移を抑制する
        if (url.startsWith(appConfig.getUserdataLimitAt(1)) == true) {
            String limitedNo = appConfig.getQueryParam(url, "elimitedNo");
            if (limitedNo != null) {
                if (appConfig.isLimitedProduct(activity, limitedNo) == true) {
                    // 制限商品
                    if (activity != null) {
                        activity.showLimitedItemDialog(4);
                    }
                    return true;
                }
            }
        }

        // 制限商品2
        if (url.startsWith(appConfig.getUserdataLimitAt(2)) == true) {
            String limitedNo = appConfig.getQueryParam(url, "limitedNo");
            if (limitedNo != null) {
                if (appConfig.isLimitedProduct(activity, limitedNo) == true) {
                    // 制限商品
                    if (activity != null) {
                        activity.showLimitedItemDialog(4);
                    }
                    return true;
                }
            }
        }

        // Nothing matched, so the WebView loads the URL itself.
        return false;
    }
}
