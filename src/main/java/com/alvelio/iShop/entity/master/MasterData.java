/*
 * Loads master data CSV text into six holder objects and keeps a list of per-file update records.
 * Each update method picks a file name and reads it from the app's internal files directory; for
 * every file except APP_AUTH_master.csv it falls back to the bundled asset of the same name. It
 * treats unreadable content as an empty string, splits the text into rows on CRLF and hands the
 * rows to a private parser, most of which select rows by their first comma-separated field. The
 * result goes into the holder through its setter, so the holders are created up front and keep
 * their identity across updates. Update records are appended separately through setMasterDataInfo
 * and looked up by file name.
 */
package com.alvelio.iShop.entity.master;

import android.content.Context;

import com.alvelio.iShop.entity.PriceComparisonLineEntity;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * マスタデータ格納のデータストレージ。
 * <p>
 * マスタデータのファイルからの取り込みを行う。<br>
 * 保持しているデータ<br>
 * - アプリ利用権限マスターデータ<br>
 * - 除外バーコード文字列マスターデータ<br>
 * - 動作不可WebViewのバージョンマスターデータ<br>
 * - 価格.com連携情報マスターデータ<br>
 * - 推奨更新間隔時間マスターデータ<br>
 * - Web機能URLマスターデータ<br>
 * - マスターデータ更新情報
 *
 */
public class MasterData {

    //-------------------------------------------------------------------------
    //
    //  フィールド
    //
    //-------------------------------------------------------------------------
    /** アプリ利用権限マスターデータ格納オブジェクト */
    private AppAuthMasterData mAppAuthMasterData = new AppAuthMasterData();
    /** 除外バーコード文字列マスターデータ格納オブジェクト */
    private ExcludeBarcodeExpressionMasterData
            mExcludeBarcodeExpressionMasterData = new ExcludeBarcodeExpressionMasterData();
    /** 動作不可WebViewのバージョンマスターデータ格納オブジェクト */
    private InvalidWebViewVersionMasterData
            mInvalidWebViewVersionMasterData = new InvalidWebViewVersionMasterData();
    /** 価格.com連携情報マスターデータ格納オブジェクト */
    private PriceComparisonMasterData
            mPriceComparisonMasterData = new PriceComparisonMasterData();
    /** 推奨更新時間マスターデータ格納オブジェクト */
    private RecommendUpdateTimeMasterData
            mRecommendUpdateTimeMasterData = new RecommendUpdateTimeMasterData();
    /** Web機能URLマスターデータ格納オブジェクト */
    private WebUrlMasterData
            mWebUrlMasterData = new WebUrlMasterData();
    /** マスタ更新情報 */
    private List<MasterUpdateInfo>
            mMasterUpdateInfoList = null;

    //=========================================================================
    //
    //  Private Method
    //
    //=========================================================================
    /**
     * アプリ利用権限文字列作成。
     *
     * @param masterDataContents アプリ利用権限ファイル内容
     * @return アプリ利用権限文字列
     */
    private String createAppAuthString(final String[] masterDataContents) {
        // アプリ利用権限情報リスト作成
        // String[] masterDataContentsをloopし、ライン毎に","で区分しline[]に各要素を格納する
        // line[2]の要素が無い場合は形式が違うのでスキップする
        // 先頭の要素が"APP_AUTH"の行があればログを書き出し、その値を返す

        String appAuth = "";

        // Only the first row with at least three fields and the key APP_AUTH counts, and only
        // fields 1 and 2 are kept. Example: APP_AUTH,A,B,C gives "A,B". String.split drops
        // trailing empty fields, so APP_AUTH,A, splits into two fields and is skipped; with no
        // match the result is an empty string.
        for (String s : masterDataContents) {
            String[] line = s.split(",");
            if (line.length >= 3) {
                if ("APP_AUTH".equals(line[0])) {
                    LogUtils.logVerbose(
                            "APP_AUTH:" + line[1] + "," + line[2]);
                    appAuth = line[1] + "," + line[2];
                    break;
                }
            }
        }

        return appAuth;
    }

    /**
     * 除外バーコード文字列作成。
     *
     * @param masterDataContents 除外バーコード文字列ファイル内容
     * @return 除外バーコード文字列
     */
    private String createExcludeBarcodeExpressionString(
            final String[] masterDataContents) {
        // 除外バーコード文字列作成
        // String[] masterDataContentsをloopし、ライン毎に","で区分しline[]に各要素を格納する
        // line[1]の要素が無い場合は形式が違うのでスキップする
        // 先頭の要素が"EXCLUDE_BARCODE_EXPRESSION"の行があればログを書き出し、その値を返す

        String barcodeExpression = "";

        // The first matching row wins and only field 1 is kept, so a value containing a comma is
        // cut at that comma: EXCLUDE_BARCODE_EXPRESSION,a,b gives "a". A row
        // EXCLUDE_BARCODE_EXPRESSION, with an empty value splits into one field and is skipped.
        for (String s : masterDataContents) {
            String[] line = s.split(",");
            if (line.length > 1) {
                if ("EXCLUDE_BARCODE_EXPRESSION".equals(line[0])) {
                    LogUtils.logVerbose(
                            "EXCLUDE_BARCODE_EXPRESSION:" + line[1]);
                    barcodeExpression = line[1];
                    break;
                }
            }
        }

        return barcodeExpression;
    }

    /**
     * 動作不可WebViewのバージョンリスト作成。
     *
     * @param masterDataContents 動作不可WebViewのバージョンファイル内容
     * @return 動作不可WebViewのバージョンリスト
     */
    private List<String> createInvalidWebViewVersionList(final String[] masterDataContents) {
        // Returned even when no row qualifies, so the stored list is not null after an update.
        List<String> webViewVersions = new ArrayList<>();

        // 最初の","以降をタブで区切り、複数要素を持つ最初の行の要素をすべて追加する
        for (String s : masterDataContents) {
            // indexOf returns -1 for a row without a comma, so the +1 makes the substring the
            // whole row. The first field is not compared with any key; any row whose remainder
            // holds at least two pieces is taken. Example: KEY,v1\t\tv2 gives [v1, v2], because a
            // run of tabs counts as one separator.
            String[] line = s.substring(s.indexOf(",")+1).split("[\t]+");
            // A row with a single value is skipped, so a file listing one version yields an empty
            // list; the loop stops after the first qualifying row and ignores later ones.
            if (line.length > 1) {
                for (String version : line) {
                    LogUtils.logVerbose("ANDROID_INVALID_WEBVIEW_VERSION:" + version);
                    webViewVersions.add(version);
                }
                break;
            }
        }

        return webViewVersions;
    }

    /**
     * 価格.com連携情報（価格.com連携機能対象外店舗情報以外）のHashMap作成。
     *
     * @param masterDataContents 価格.com連携情報（価格.com連携機能対象外店舗情報以外）格納ファイル内容
     * @return 価格.com連携情報（価格.com連携機能対象外店舗情報以外）のHashMap
     */
    private HashMap<String, Object> createPriceComparisonOtherMap(
            final String[] masterDataContents) {
        // 価格.com連携情報（価格.com連携機能対象外店舗情報以外）リスト作成
        // String[] masterDataContentsをloopし、ライン毎に","で区分しline[]に各要素を格納する
        // 先頭の要素が"PRICE_COMPARISON_NOTE"でline[3]まである行、
        // または"PRICE_COMPARISON_FUNCTION"でline[1]まである行を格納する

        HashMap<String, Object> priceComparisonMap = new HashMap<String, Object>();

        // Both row types share one map, so keys of the two kinds can collide, and a later row with
        // the same key replaces the earlier entry.
        for (String s : masterDataContents) {
            String[] line = s.split(",");
            // NOTE rows need at least four fields. Field 1 is the key, and fields 2 and 3 pass
            // through AppUtils.replaceBrTags into the entity's first two values, with the last two
            // left empty. Example: PRICE_COMPARISON_NOTE,k,t,b is stored under key k.
            if (line.length > 3 && "PRICE_COMPARISON_NOTE".equals(line[0])) {
                LogUtils.logVerbose("PRICE_COMPARISON_NOTE:"
                        + line[1] + " "
                        + line[2] + " "
                        + line[3]);
                PriceComparisonLineEntity priceLine = new PriceComparisonLineEntity(
                        AppUtils.replaceBrTags(line[2]), AppUtils.replaceBrTags(line[3]),
                        "", "");

                priceComparisonMap.put(line[1], priceLine);
            } else if (line.length > 1 && "PRICE_COMPARISON_FUNCTION".equals(line[0])) {
                LogUtils.logVerbose("PRICE_COMPARISON_FUNCTION:"
                        + line[0] + " " + line[1]);
                PriceComparisonLineEntity priceLine = new PriceComparisonLineEntity(
                        line[1],
                        "",
                        "", "");

                priceComparisonMap.put(line[0], priceLine);
            }
        }

        return priceComparisonMap;
    }

    /**
     * 価格.com連携対象店舗リスト作成。
     *
     * @param masterDataContents 価格.com連携対象店舗情報データ内容
     * @return 価格.com連携対象店舗リスト
     */
    private Map<String, Object> createPriceComparisonStoreTargetMap(
            final String[] masterDataContents) {
        // 価格.com連携対象店舗リスト作成
        // String[] masterDataContentsをloopし、ライン毎に","で区分しline[]に各要素を格納する
        // line[2]の要素が無い場合は形式が違うのでスキップする
        // 先頭の要素が"PRICE_COMPARISON_TARGET_STORE"の行を連番付きで格納する

        Map<String, Object> priceComparisonStoreMap = new HashMap<String, Object>();

        // seq numbers the matched rows from 1 in file order and is stored as text in the entity's
        // first value; field 2 and the constants "1", "1" fill the rest.
        int seq = 1;
        for (String s : masterDataContents) {
            String[] line = s.split(",");
            if (line.length > 2) {
                if ("PRICE_COMPARISON_TARGET_STORE".equals(line[0])) {
                    LogUtils.logVerbose("PRICE_COMPARISON_TARGET_STORE:"
                            + line[1] + " "
                            + line[2]);
                    PriceComparisonLineEntity priceLine = new PriceComparisonLineEntity(
                            seq + "", line[2], "1", "1");

                    // A repeated store key replaces the earlier entry, but seq still advances, so
                    // rows A, B, A leave A with "3", B with "2" and no entry numbered "1".
                    priceComparisonStoreMap.put(line[1], priceLine);

                    seq++;
                }
            }
        }

        return priceComparisonStoreMap;
    }

    /**
     * 推奨更新間隔時間文字列作成。
     *
     * @param masterDataContents 推奨更新間隔時間ファイル内容
     * @return 推奨更新間隔時間文字列
     */
    private String createRecommendUpdateTimeString(final String[] masterDataContents) {
        // 推奨更新間隔時間文字列作成
        // String[] masterDataContentsをloopし、ライン毎に","で区分しline[]に各要素を格納する
        // line[1]の要素が無い場合は形式が違うのでスキップする
        // 先頭の要素が"ANDROID_RECOMMEND_UPDATE_TIME"の行のうち、最後の行の値を返す

        String recommendUpdateTime = "";

        // There is no break here, unlike the other single-value parsers, so rows with 30 then 60
        // give "60". Only field 1 is kept, and no numeric check is done.
        for (String s : masterDataContents) {
            String[] line = s.split(",");
            if (line.length > 1) {
                if ("ANDROID_RECOMMEND_UPDATE_TIME".equals(line[0])) {
                    LogUtils.logVerbose(
                            "ANDROID_RECOMMEND_UPDATE_TIME:" + line[1]);
                    recommendUpdateTime = line[1];
                }
            }
        }

        return recommendUpdateTime;
    }

    /**
     * WebView表示用Web機能URL文字列作成。
     *
     * @param masterDataContents WebView表示用Web機能URLファイル内容
     * @return WebView表示用Web機能URL文字列
     */
    private HashMap<String, String> createWebUrlString(final String[] masterDataContents) {
        // WebView表示用Web機能URL作成
        // String[] masterDataContentsをloopし、ライン毎に","で区分しline[]に各要素を格納する
        // line[3]の要素が無い場合は形式が違うのでスキップする
        // 先頭の要素が"ANDROID_WEB_URL"の行について、line[1]をキー、line[3]を値として格納する
        HashMap<String, String> webUrlMap = new HashMap<>();
        // Rows need at least four fields; field 1 becomes the key and field 3 the value, while
        // field 2 is not read. Example: ANDROID_WEB_URL,help,x,u maps help to u. A value
        // containing a comma keeps only its part before that comma, and a repeated key keeps the
        // later value.
        for (String s : masterDataContents) {
            String[] line = s.split(",");
            if (line.length > 3) {
                if ("ANDROID_WEB_URL".equals(line[0])) {
                    LogUtils.logVerbose(
                            "ANDROID_WEB_URL:" + line[1] + " " + line[3]);
                    webUrlMap.put(line[1], line[3]);
                }
            }
        }
        return webUrlMap;
    }

    //=========================================================================
    //
    //  Getter
    //
    //=========================================================================
    /**
     * アプリ利用権限マスターデータの取得。
     *
     * @return アプリ利用権限マスターデータ
     */
    public AppAuthMasterData getAppAuthMasterData() {
        // Each getter returns the held instance itself, so callers see later updates written into
        // it.
        return mAppAuthMasterData;
    }

    /**
     * 除外バーコード文字列マスターデータの取得。
     *
     * @return 除外バーコード文字列マスターデータ
     */
    public ExcludeBarcodeExpressionMasterData getExcludeBarcodeExpressionMasterData() {
        return mExcludeBarcodeExpressionMasterData;
    }

    /**
     * 動作不可WebViewのバージョンマスターデータの取得。
     *
     * @return 動作不可WebViewのバージョンマスターデータ
     */
    public InvalidWebViewVersionMasterData getInvalidWebViewVersionMasterData() {
        return mInvalidWebViewVersionMasterData;
    }

    /**
     * マスタデータ更新情報の取得。<br>
     * マスタデータ更新情報オブジェクトを取得する
     *
     * @param masterName マスタファイル名
     * @return 一致するオブジェクト
     */
    public MasterUpdateInfo getMasterUpdateInfo(final String masterName) {
        // Linear search that returns the first record whose name equals masterName exactly. It
        // returns null when none matches or no record was ever added. masterName must be non-null,
        // since equals is called on it.
        MasterUpdateInfo info = null;
        if (mMasterUpdateInfoList != null ) {
            for (MasterUpdateInfo masterUpdateInfo : mMasterUpdateInfoList) {
                if (masterName.equals(masterUpdateInfo.getMasterDataName())) {
                    info = masterUpdateInfo;
                    break;
                }
            }
        }
        return info;
    }

    /**
     * マスタデータ更新情報リストの取得。
     *
     * @return マスタデータ更新情報リスト
     */
    public List<MasterUpdateInfo> getMasterUpdateInfoList() {
        // Null until setMasterDataInfo has been called once; the list itself is returned.
        return mMasterUpdateInfoList;
    }

    /**
     * 価格.com連携マスターデータの取得。
     *
     * @return 価格.com連携マスターデータ
     */
    public PriceComparisonMasterData getPriceComparisonMasterData() {
        return mPriceComparisonMasterData;
    }

    /**
     * 推奨更新時間マスターデータの取得。
     *
     * @return 推奨更新時間マスターデータ
     */
    public RecommendUpdateTimeMasterData getRecommendUpdateTimeMasterData() {
        return mRecommendUpdateTimeMasterData;
    }

    /**
     * Web機能URLマスターデータの取得。
     *
     * @return Web機能URLマスターデータ
     */
    public WebUrlMasterData getWeburlMasterData() {
        return mWebUrlMasterData;
    }

    //=========================================================================
    //
    //  Setter
    //
    //=========================================================================
    /**
     * アプリ利用権限マスターデータの設定。
     *
     * @param appAuthMasterData アプリ利用権限マスターデータ
     */
    public void setAppAuthMasterData(final AppAuthMasterData appAuthMasterData) {
        // Replaces the holder that later updateAppAuthMasterData calls write into, so it must be
        // non-null before such a call; the other setters follow the same rule for their update
        // methods.
        mAppAuthMasterData = appAuthMasterData;
    }

    /**
     * 除外バーコード文字列マスターデータの設定。
     *
     * @param excludeBarcodeExpressionMasterData 除外バーコード文字列マスターデータ
     */
    public void setExcludeBarcodeExpressionMasterData(
            final ExcludeBarcodeExpressionMasterData excludeBarcodeExpressionMasterData) {
        mExcludeBarcodeExpressionMasterData = excludeBarcodeExpressionMasterData;
    }

    /**
     * 動作不可WebViewのバージョンマスターデータの設定。
     *
     * @param invalidWebViewVersionMasterData 動作不可WebViewのバージョンマスターデータ
     */
    public void setInvalidWebViewVersionMasterData(
            final InvalidWebViewVersionMasterData invalidWebViewVersionMasterData) {
        mInvalidWebViewVersionMasterData = invalidWebViewVersionMasterData;
    }

    /**
     * マスタ更新情報の設定。<br>
     * マスタ更新情報オブジェクトを設定する
     *
     * @param masterName マスタファイル名
     * @param version マスタデータバージョン
     * @param status マスタデータ更新ステータス
     */
    public void setMasterDataInfo(final String masterName, final String version,
                                  final String status) {
        // Appends without checking for an existing record of the same name, so after repeated
        // calls getMasterUpdateInfo still returns the earliest record for that name. The list is
        // created on first use.
        MasterUpdateInfo info = new MasterUpdateInfo(masterName, version, status);
        if (mMasterUpdateInfoList == null ) {
            mMasterUpdateInfoList = new ArrayList<MasterUpdateInfo>();
        }
        mMasterUpdateInfoList.add(info);
    }

    /**
     * 価格.com連携マスターデータの設定。
     *
     * @param priceComparisonMasterData 価格.com連携マスターデータ
     */
    public void setPriceComparisonMasterData(final PriceComparisonMasterData priceComparisonMasterData) {
        mPriceComparisonMasterData = priceComparisonMasterData;
    }

    /**
     * 推奨更新時間マスターデータの設定。
     *
     * @param recommendUpdateTimeMasterData 推奨更新時間マスターデータ
     */
    public void setRecommendUpdateTimeMasterData(final RecommendUpdateTimeMasterData recommendUpdateTimeMasterData) {
        mRecommendUpdateTimeMasterData = recommendUpdateTimeMasterData;
    }

    /**
     * Web機能URLマスターデータの設定。
     *
     * @param webUrlMasterData Web機能URLマスターデータ
     */
    public void setWebUrlMasterData(final WebUrlMasterData webUrlMasterData) {
        mWebUrlMasterData = webUrlMasterData;
    }

    //=========================================================================
    //
    //  Update
    //
    //=========================================================================
    /**
     * アプリ利用権限マスターデータの更新。
     * <p>
     * アプリ利用権限マスターデータ（APP_AUTH_master.csv）のファイルからデータを取得し、
     * アプリ利用権限オブジェクトに格納する。<br>
     * アプリ利用権限ファイルが存在しない場合はnullを格納する。<br>
     *
     * @param context android.content.Context
     */
    public void updateAppAuthMasterData(Context context) {
        // ファイル名設定
        String fileName = "APP_AUTH_master.csv";
        // 内部ストレージ保存ディレクトリパス
        String internalPath = context.getFilesDir().toString();
        // Stays null when the file is absent, because this file has no asset fallback; the holder
        // then reads null rather than an empty string.
        String appAuthContents = null;

        if (FileUtils.fileExists(
                internalPath, fileName)) {
            // アプリ利用権限ファイルがある場合

            // アプリ利用権限ファイルの読み込み
            String contents = FileUtils.readInternalFile(context, fileName);

            if (contents == null) {
                // 読み込めなかった場合は空文字列として扱う
                contents = "";
            }

            // アプリ利用権限リスト作成
            String[] masterDataContents = contents.split("\r\n");
            // Rows are split on CRLF only, so content with bare LF line ends arrives as a single
            // row whose fields run across lines.
            appAuthContents = createAppAuthString(masterDataContents);
        }

        // Overwrites the previous value on every call, including with null when the file is
        // absent.
        mAppAuthMasterData.setAppAuth(appAuthContents);
    }

    /**
     * 除外バーコード文字列マスターデータの更新。
     * <p>
     * 除外バーコード文字列マスターデータ(ANDROID_EXCLUDE_BARCODE_EXPRESSION_master.csv。
     * カンマ区切り形式)のファイルからデータを取得し、
     * 除外バーコード文字列オブジェクトに格納する。<br>
     * ANDROID_EXCLUDE_BARCODE_EXPRESSION_master.csvが内部ストレージに存在しない場合は、assetsフォルダにあるマスターデータを使用する。<br>
     * 該当するデータが無い場合は空文字列を格納する。<br>
     *
     * @param context android.content.Context
     */
    public void updateExcludeBarcodeExpressionMasterData(
            android.content.Context context) {
        // ファイル名設定
        String fileName = "ANDROID_EXCLUDE_BARCODE_EXPRESSION_master.csv";
        // 内部ストレージ保存ディレクトリパス
        String internalPath = context.getFilesDir().toString();
        // This initial null is always replaced, because the parser returns a string on every path.
        String excludeBarcodeExpressionContents = null;

        String contents;
        // The internal copy takes precedence over the bundled asset of the same name.
        if (FileUtils.fileExists(
                internalPath, fileName)) {
            // 除外バーコード文字列ファイルがある場合

            // 除外バーコード文字列ファイルの読み込み
            contents = FileUtils.readInternalFile(context, fileName);
        } else {
            // 除外バーコード文字列ファイルが無い場合

            // assetsの除外バーコード文字列ファイルの読み込み
            contents = FileUtils.readAsset(context, fileName);
        }

        // An empty string becomes one empty row, which fails the field-count check, so the stored
        // expression is an empty string.
        if (contents == null) {
            // 読み込めなかった場合は空文字列として扱う
            contents = "";
        }

        // 除外バーコード文字列リスト作成
        String[] masterDataContents = contents.split("\r\n");
        excludeBarcodeExpressionContents = createExcludeBarcodeExpressionString(masterDataContents);

        mExcludeBarcodeExpressionMasterData.setBarcodeExpression(excludeBarcodeExpressionContents);
    }

    /**
     * 動作不可WebViewのバージョンマスターデータの更新。
     *
     * @param context android.content.Context
     */
    public void updateInvalidWebViewVersionMasterData(android.content.Context context) {
        // ファイル名設定
        String fileName = "ANDROID_INVALID_WEBVIEW_VERSION_master.csv";
        // 内部ストレージ保存ディレクトリパス
        String internalPath = context.getFilesDir().toString();
        List<String> versionContents;

        String contents;
        if (FileUtils.fileExists(internalPath, fileName)) {
            // 動作不可WebViewファイルがある場合

            // 動作不可WebViewファイルの読み込み
            contents = FileUtils.readInternalFile(context, fileName);
        } else {
            // 動作不可WebViewファイルが無い場合

            // assetsの動作不可WebViewファイルの読み込み
            contents = FileUtils.readAsset(context, fileName);
        }

        // Unreadable content gives one empty row, whose single piece fails the two-piece check,
        // leaving an empty list.
        if (contents == null) {
            // 読み込めなかった場合は空文字列として扱う
            contents = "";
        }

        // 動作不可WebViewリスト作成
        String[] masterDataContents = contents.split("\r\n");
        versionContents = createInvalidWebViewVersionList(masterDataContents);

        // Stores a new list on each call, empty when no row qualified; the previous list is not
        // reused.
        mInvalidWebViewVersionMasterData.setWebViewVersion(versionContents);
    }

    /**
     * 価格.com連携情報マスターデータの更新。
     *
     * @param context android.content.Context
     */
    public void updatePriceComparisonMasterData(android.content.Context context) {
        // ファイル名設定
        String fileName = "PRICE_COMPARISON_master.csv";
        // 内部ストレージ保存ディレクトリパス
        String internalPath = context.getFilesDir().toString();

        String contents;
        if (FileUtils.fileExists(
                internalPath, fileName)) {
            // 価格.com連携情報ファイルがある場合

            // 価格.com連携情報ファイルの読み込み
            contents = FileUtils.readInternalFile(context, fileName);
        } else {
            // 価格.com連携情報ファイルがない場合

            // assetsの価格.com連携情報ファイルの読み込み
            contents = FileUtils.readAsset(context, fileName);
        }

        if (contents == null) {

            // 読み込めなかった場合は空文字列として扱う
            contents = "";

        }

        // 価格.com連携対象店舗リスト作成
        String[] masterDataContents = contents.split("\r\n");
        // The same rows feed both parsers; the store map is built and handed over, together with
        // the context, before the other map is built.
        Map<String, Object> priceComparisonStoreMap = createPriceComparisonStoreTargetMap(masterDataContents);

        mPriceComparisonMasterData.setPriceComparisonStoreMap(context, priceComparisonStoreMap);

        // 価格.com連携その他情報リスト作成
        HashMap<String, Object> priceComparisonOtherMap = createPriceComparisonOtherMap(masterDataContents);

        mPriceComparisonMasterData.setPriceComparisonOtherMap(priceComparisonOtherMap);
    }

    /**
     * 推奨更新間隔時間マスターデータの更新。
     * <p>
     * 推奨更新間隔時間マスターデータ(ANDROID_RECOMMEND_UPDATE_TIME_master.csv。
     * カンマ区切り形式)のファイルからデータを取得し、
     * 推奨更新間隔時間オブジェクトに格納する。<br>
     * ANDROID_RECOMMEND_UPDATE_TIME_master.csvが内部ストレージに存在しない場合は、
     * assetsフォルダにあるマスターデータを使用する。<br>
     * 該当するデータが無い場合は空文字列を格納する。<br>
     *
     * @param context android.content.Context
     */
    public void updateRecommendUpdateTimeMasterData(
            android.content.Context context) {
        // ファイル名設定
        String fileName = "ANDROID_RECOMMEND_UPDATE_TIME_master.csv";
        // 内部ストレージ保存ディレクトリパス
        String internalPath = context.getFilesDir().toString();
        // This initial null is always overwritten, because the parser returns a string on every
        // path.
        String recommendUpdateTimeContents = null;

        String contents;
        if (FileUtils.fileExists(
                internalPath, fileName)) {
            // 推奨更新間隔時間ファイルがある場合

            // 推奨更新間隔時間ファイルの読み込み
            contents = FileUtils.readInternalFile(context, fileName);
        } else {
            // 推奨更新間隔時間ファイルが無い場合

            // assetsの推奨更新間隔時間ファイルの読み込み
            contents = FileUtils.readAsset(context, fileName);
        }

        if (contents == null) {

            // 読み込めなかった場合は空文字列として扱う
            contents = "";
        }

        // 推奨更新間隔時間文字列作成
        String[] masterDataContents = contents.split("\r\n");
        // An empty file or one with no matching row yields an empty string, which is stored as is.
        recommendUpdateTimeContents = createRecommendUpdateTimeString(masterDataContents);

        // The value is stored as text; this class does not parse it into a number.
        mRecommendUpdateTimeMasterData.setRecommendUpdateTime(recommendUpdateTimeContents);
    }

    /**
     * Web機能URLマスターデータの更新。
     *
     * @param context android.content.Context
     */
    public void updateWebUrlMasterData(android.content.Context context) {
        // ファイル名設定
        String fileName = "ANDROID_WEB_URL_master.csv";
        // 内部ストレージ保存ディレクトリパス
        String internalPath = context.getFilesDir().toString();
        HashMap<String, String> webUrlContents;

        String contents;
        // The internal file is read first and the bundled asset second, as for the other fallback
        // files.
        if (FileUtils.fileExists(internalPath, fileName)) {
            // ANDROID_WEB_URLファイルがある場合

            // ANDROID_WEB_URLファイルの読み込み
            contents = FileUtils.readInternalFile(context, fileName);
        } else {
            // ANDROID_WEB_URLファイルが無い場合

            // assetsのANDROID_WEB_URLファイルの読み込み
            contents = FileUtils.readAsset(context, fileName);
        }

        if (contents == null) {
            // 読み込めなかった場合は空文字列として扱う
            contents = "";
        }

        // ANDROID_WEB_URLリスト作成
        String[] masterDataContents = contents.split("\r\n");
        // Builds a new map on each call, empty when no row qualifies.
        webUrlContents = createWebUrlString(masterDataContents);

        mWebUrlMasterData.setWebUrlMap(webUrlContents);

    }

}
