/*
 * Sends a POST with JSON Accept and Content-Type headers plus the app's identifying headers to a
 * caller-supplied URL. When the base class hands over the response stream, the whole body is read
 * as text and delivered as a success under the inherited message type.
 */
package app.barcode.task;

import android.content.Context;

import app.session.AppConfig;
import app.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import app.callback.Callback;

/**
 * JSON送信タスク
 */
public class JsonPostTask extends HttpTask {


	/**
	 * コンストラクタ
	 *
	 * @param context アクティビティ
	 * @param url     取得先
	 */
	public JsonPostTask(Context context, String url, Callback successCallback, Callback errorCallback) {
		// The constructor forwards the caller's URL and callbacks, together with the fixed values
		// 100 and false, to the base task.
		super(context,100, url, successCallback, errorCallback, false);
	}

	/**
	 * @see HttpTask#configureRequest(HttpURLConnection)
	 */
	@Override
	protected void configureRequest(HttpURLConnection connection) throws ProtocolException {
		connection.setRequestMethod("POST");
	}

	/**
	 * @see HttpTask#readResponse(HttpURLConnection, InputStream)
	 */
	@Override
	protected void readResponse(HttpURLConnection connection, InputStream inStream) throws IOException {

		// The response is read into a single string before delivery, so the success callback
		// receives the raw body unparsed.
		String response = AppUtils.readStream(inStream);
		deliver(true, messageType, response);

	}

	@Override
	protected void setHeaders(HttpURLConnection connection) {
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
		// Returning null means this subclass supplies no request payload of its own.
		return null;
	}
}
