/*
 * Keeps the locally stored master data in step with the server. The request body lists eight fixed
 * master keys, each with its locally recorded version, or "0" when none is known. The plain-text
 * response is split into sections at lines starting with '#'. Each section that is present is
 * written to its own internal CSV file, and the matching MasterData update method is called. The
 * update-info CSV is then rewritten. A parse failure is delivered as an error instead.
 */
package app.barcode.task;

import android.content.Context;

import com.alvelio.iShop.entity.http.GetMasterDataRequest;
import com.alvelio.iShop.entity.master.MasterData;
import com.alvelio.iShop.entity.master.MasterUpdateInfo;

import app.session.AppConfig;
import app.util.AppUtils;
import app.util.FileUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.callback.Callback;

/**
 * マスタデータ取得
 */
public class MasterDataTask extends HttpTask {
	/**
	 * マスタKEY値
	 */
	private static final String[] masterDataKeys = new String[]{"ANDROID_WEB_URL", "EXCLUDE_BARCODE_EXPRESSION", "PRICE_COMPARISON_NOTE", "PRICE_COMPARISON_TARGET_STORE", "PRICE_COMPARISON_FUNCTION", "APP_AUTH", "ANDROID_INVALID_WEBVIEW_VERSION", "ANDROID_RECOMMEND_UPDATE_TIME"};

	/**
	 * コンストラクタ
	 */
	public MasterDataTask(Context context, Callback successCallback, Callback errorCallback) {
		// The URL comes from AppConfig's JSON URL at index 1, and 1 is passed to the base task
		// along with the flag true.
		super(context, 1, AppConfig.getInstance(context).getJsonUrlAt(1), successCallback, errorCallback,true);
	}

	/**
	 * master_update_info.csvに出力
	 * ただし、マスタ系ＣＳＶは既に上書きされているものとする
	 */
	private void writeMasterUpdateCsv() {
		// Each MasterUpdateInfo becomes one CRLF-terminated line of name, version and status; for
		// example "APP_AUTH", "3", "1" gives "APP_AUTH,3,1\r\n". An empty list produces an empty
		// file. Because readResponse calls this after updateMasterData, the rows reflect the state
		// those update calls leave behind.
		StringBuilder updateInfoCsvBuilder = new StringBuilder();
		for (MasterUpdateInfo info : AppConfig.getMasterData().getMasterUpdateInfoList()) {
			updateInfoCsvBuilder.append(info.getMasterDataName());
			updateInfoCsvBuilder.append(",");
			updateInfoCsvBuilder.append(info.getMasterDataVersion());
			updateInfoCsvBuilder.append(",");
			updateInfoCsvBuilder.append(info.getMasterDataStatus());
			updateInfoCsvBuilder.append("\r\n");
		}
		// マスタを更新記録ファイルの作成、もしくは上書きしておく
		FileUtils.writeInternalFile(context, "MASTER_UPDATE_INFO_master.csv", updateInfoCsvBuilder.toString());
	}

	/**
	 * マスターデータ変換
	 *
	 * @param responseString マスター文字列
	 */
	private Map<String, String> parseMasterData(String responseString) {
		// Trace for the lines "#a", "X,1", "X,2", "#b", "Y,1". The first '#' finds the builder
		// empty, so nothing is stored. "X,1" sets the name to "X". The second '#' stores "X" as
		// "#a\r\nX,1\r\nX,2\r\n". The end of input stores "Y" as "#b\r\nY,1\r\n". Each '#' line
		// therefore belongs to the section after it. A repeated name overwrites the earlier
		// section in the HashMap.
		Map<String, String> dataMap = new HashMap<String, String>();
		BufferedReader reader = null;
		StringBuilder masterDataBuilder = new StringBuilder();
		try {
			reader = new BufferedReader(new StringReader(responseString));
			String masterName = "";
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// #で始まる行でマスタを区切る
				if (line.startsWith("#")) {
					if (masterDataBuilder.length() != 0) {
						// マスター保存
						dataMap.put(masterName, masterDataBuilder.toString());
						// The buffer and name are reset before the '#' line itself is appended
						// below, so that header starts the next section.
						masterDataBuilder.setLength(0);
						masterName = "";
					}
				} else {
					if (AppUtils.isBlank(masterName)) {
						// Only the first data line of a section names it, using the text before
						// its first comma. A line with no comma makes indexOf return -1, and
						// substring then throws StringIndexOutOfBoundsException, which is not an
						// IOException.
						masterName = line.substring(0, line.indexOf(","));
					}
				}
				masterDataBuilder.append(line);
				masterDataBuilder.append("\r\n");
			}
			// 未処理データ保存
			dataMap.put(masterName, masterDataBuilder.toString());

		} catch (IOException e) {
		    e.printStackTrace();
			// Returning null makes readResponse report failure through deliver(false, ...).
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				    e.printStackTrace();
					// A return inside finally replaces the normal return of dataMap, so a failed
					// close also counts as a parse failure.
					return null;
				}
			}
		}
		return dataMap;
	}

	/**
	 * マスタ更新
	 *
	 * @param dataMap マスタ文字列
	 */
	private void updateMasterData(Map<String, String> dataMap) {
		// Each section is written to its file first and only then is the matching MasterData
		// update method called. A section whose value is blank leaves both the file and the
		// in-memory data untouched.
		MasterData masterData = AppConfig.getMasterData();

		// WEBＵＲＬの更新
		if (!AppUtils.isBlank(dataMap.get("ANDROID_WEB_URL"))) {
			FileUtils.writeInternalFile(context.getApplicationContext(), "ANDROID_WEB_URL_master.csv", dataMap.get("ANDROID_WEB_URL"));
			masterData.updateWebUrlMasterData(context.getApplicationContext());
		}

		// 除外バーコードの更新
		if (!AppUtils.isBlank(dataMap.get("EXCLUDE_BARCODE_EXPRESSION"))) {
			// The file name carries an ANDROID_ prefix that the map key does not.
			FileUtils.writeInternalFile(context.getApplicationContext(), "ANDROID_EXCLUDE_BARCODE_EXPRESSION_master.csv", dataMap.get("EXCLUDE_BARCODE_EXPRESSION"));
			masterData.updateExcludeBarcodeExpressionMasterData(context.getApplicationContext());
		}

		// 価格比較の更新
		StringBuilder priceComparisonBuilder = new StringBuilder();
		// The three price comparison sections are concatenated into one file in this order; a
		// section the response lacks adds nothing.
		priceComparisonBuilder.append(Objects.toString(dataMap.get("PRICE_COMPARISON_NOTE"), ""));
		priceComparisonBuilder.append(Objects.toString(dataMap.get("PRICE_COMPARISON_TARGET_STORE"), ""));
		priceComparisonBuilder.append(Objects.toString(dataMap.get("PRICE_COMPARISON_FUNCTION"), ""));
		// A non-blank value in any one of the three price sections rewrites the whole combined
		// file.
		if (!AppUtils.isBlank(priceComparisonBuilder.toString())) {
			FileUtils.writeInternalFile(context.getApplicationContext(), "PRICE_COMPARISON_master.csv", priceComparisonBuilder.toString());
			masterData.updatePriceComparisonMasterData(context.getApplicationContext());
		}

		// アプリ権限の更新
		if (!AppUtils.isBlank(dataMap.get("APP_AUTH"))) {
			FileUtils.writeInternalFile(context.getApplicationContext(), "APP_AUTH_master.csv", dataMap.get("APP_AUTH"));
			masterData.updateAppAuthMasterData(context.getApplicationContext());
		}

		// 無効ＷＥＢビューバージョンの更新
		if (!AppUtils.isBlank(dataMap.get("ANDROID_INVALID_WEBVIEW_VERSION"))) {
			FileUtils.writeInternalFile(context.getApplicationContext(), "ANDROID_INVALID_WEBVIEW_VERSION_master.csv", dataMap.get("ANDROID_INVALID_WEBVIEW_VERSION"));
			masterData.updateInvalidWebViewVersionMasterData(context.getApplicationContext());
		}

		// 推奨アップデート時刻の更新
		if (!AppUtils.isBlank(dataMap.get("ANDROID_RECOMMEND_UPDATE_TIME"))) {
			FileUtils.writeInternalFile(context.getApplicationContext(), "ANDROID_RECOMMEND_UPDATE_TIME_master.csv", dataMap.get("ANDROID_RECOMMEND_UPDATE_TIME"));
			masterData.updateRecommendUpdateTimeMasterData(context.getApplicationContext());
		}

	}

	/**
	 * @see HttpTask#configureRequest(HttpURLConnection)
	 */
	@Override
	protected void configureRequest(HttpURLConnection connection) throws ProtocolException {
		// The master request is always sent as POST, carrying the JSON built by getBody.
		connection.setRequestMethod("POST");
	}

	/**
	 * @see HttpTask#readResponse(HttpURLConnection, InputStream)
	 */
	@Override
	protected void readResponse(HttpURLConnection connection, InputStream inStream) throws IOException {

		// The steps run in a fixed order: parse, apply the sections, rewrite the update CSV, then
		// deliver the raw response text. Callbacks therefore see the updated master data.
		String response = AppUtils.readStream(inStream);
		Map<String, String> dataMap = parseMasterData(response);
		if (dataMap != null) {
			updateMasterData(dataMap);
			writeMasterUpdateCsv();
			deliver(true, messageType, response);
		} else {
			// マスターデータ更新失敗
			deliver(false, messageType, response);
		}
	}

	@Override
	protected void setHeaders(HttpURLConnection connection) {
		// These headers match those of JsonPostTask.
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("User-Agent", AppConfig.getUserAgent());
		connection.setRequestProperty("X-Ycustomer-Client", "ExampleShopAndroid");
		connection.setRequestProperty("X-Ycustomer-Version", AppConfig.getAppVersion());
		connection.setRequestProperty("X-Ycustomer-Appid", AppConfig.getPackageName());
	}

	/**
	 * 取得先に送信するデータを返す
	 *
	 * @return ＨＴＴＰ取得先へ送信するデータ
	 */
	@Override
	protected String getBody() {

		// The request lists the keys in masterDataKeys order. For example, if no update info
		// exists for "APP_AUTH", or its version is blank, the key is sent with version "0".
		GetMasterDataRequest request = new GetMasterDataRequest();
		for (String masterDataKey : masterDataKeys) {
			// マスタのバージョンの選択
			String masterDataVersion = (AppConfig.getMasterData().getMasterUpdateInfo(masterDataKey) != null && !AppUtils.isBlank(AppConfig.getMasterData().getMasterUpdateInfo(masterDataKey).getMasterDataVersion())) ? AppConfig.getMasterData().getMasterUpdateInfo(masterDataKey).getMasterDataVersion() : "0";

			// 送信リクエストの設定
			GetMasterDataRequest.MasterDataInfoItem item = request.new MasterDataInfoItem();
			item.getMasterDataInfo().setMasterDataName(masterDataKey);
			item.getMasterDataInfo().setMasterDataVersion(masterDataVersion);
			// Each item is an inner-class instance created through the request, so it is tied to
			// that request object before being added to its list.
			request.getRequest().addMasterDataInfoList(item);
		}

		// Gson serializes the whole request object, including the nested list, into the JSON body
		// string.
		return new Gson().toJson(request);
	}
}
