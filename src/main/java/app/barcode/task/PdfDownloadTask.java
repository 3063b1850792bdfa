/*
 * Downloads a PDF through a form-encoded POST that carries the WebView's cookies and a body built
 * from values held in AppConfig. The whole response is buffered in memory. An HTML response is
 * delivered as a failure with its text. Otherwise the file name is taken from Content-Disposition.
 * Below Android 10 the file is saved to the public Downloads folder and a view intent is
 * delivered. From Android 10 the bytes are cached in AppConfig and a create-document intent is
 * delivered instead. The AppConfig request values are cleared on every response.
 */
package app.barcode.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;

import androidx.core.content.FileProvider;

import app.session.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.Callback;

/**
 * ＰＤＦ出力タスク
 */
public class PdfDownloadTask extends HttpTask {


	/**
	 * コンストラクタ
	 *
	 * @param context アクティビティ
	 * @param url     取得先
	 */
	public PdfDownloadTask(Context context, String url, Callback successCallback, Callback errorCallback) {
		// The caller's URL and callbacks are forwarded with the fixed values 30 and false.
		super(context, 30, url, successCallback, errorCallback, false);
	}

	/**
	 * @see HttpTask#configureRequest(java.net.HttpURLConnection)
	 */
	@Override
	protected void configureRequest(HttpURLConnection connection) throws ProtocolException {
		connection.setRequestMethod("POST");
	}

	/**
	 * @see HttpTask#readResponse(java.net.HttpURLConnection, InputStream)
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void readResponse(HttpURLConnection connection, InputStream inStream) throws IOException {

		FileOutputStream fileOutStream = null;
		ByteArrayOutputStream byteOutStream = null;
		try {
			// PDFダウンロード処理前に事前に固有制御情報をクリアする。
			AppConfig.setPostToken("");
			AppConfig.setReceiptName("");
			AppConfig.setGroupNos(null);
			AppConfig.setReceiptNameRequired(false);
			AppConfig.setReceiptNameSet(false);

			// The loop ends only when read returns -1, so the body is kept whole in memory. An 8
			// KB buffer is reused for each chunk.
			byteOutStream = new ByteArrayOutputStream();
			byte[] byteBuff = new byte[8192];
			while (true) {
				int readSize = inStream.read(byteBuff);
				if (0 > readSize) {
					break;
				}
				byteOutStream.write(byteBuff, 0, readSize);
			}

			String contentType = connection.getHeaderField("Content-Type");
			// A substring match also catches "text/html; charset=...". The HTML is always decoded
			// as UTF-8, and the early return skips any file handling.
			if(contentType != null && contentType.indexOf("text/html") != -1)
			{
				String htmlStr = byteOutStream.toString("UTF-8");
				deliver(false, messageType, htmlStr);
				return;
			}

			// The name "default.pdf" is kept unless an attachment disposition yields a usable
			// name.
			String fileName = "default.pdf";
			String contentDisposition = connection.getHeaderField("Content-Disposition");
			if(contentDisposition != null && contentDisposition.indexOf("attachment") != -1)
			{
				// For `attachment; filename="receipt.pdf"`, group 1 captures receipt.pdf, because
				// [^"]+ stops at the closing quote.
				Pattern pattern = Pattern.compile(".*filename\\s*=\\s*[\"]{0,1}([^\"]+)[\"]{0,1}.*");
				Matcher matches = pattern.matcher(contentDisposition);
				if(matches.matches())
				{
					// getName keeps only the last path element, so "../dir/receipt.pdf" becomes
					// "receipt.pdf". An empty name, "." or ".." falls back to the default.
					String name = new File(matches.group(1)).getName();
					if (!name.isEmpty() && !".".equals(name) && !"..".equals(name)) {
						fileName = name;
					}
				}
			}

			// The branches split at Android 10 (API 29, Q).
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				// 一旦DLしたファイルを端末のDLしたファイルに保存し、Viewerを表示する。
				File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File downloadFile = new File(downloadDir, fileName);
				// An existing file of the same name in Downloads is overwritten.
				fileOutStream = new FileOutputStream(downloadFile);
				fileOutStream.write(byteOutStream.toByteArray());

				final Intent intent = new Intent(Intent.ACTION_VIEW);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					final Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", downloadFile);
					intent.setDataAndType(pdfUri, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					intent.setDataAndType(Uri.parse("file://" + downloadFile.getPath()), "application/pdf");
				}
				deliver(true, messageType, intent);
			} else {
				//PDFのファイルを指定した位置に保存する画面を呼び出す
				final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				//カテゴリーの指定
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				//ファイルの種類を指定
				intent.setType("application/pdf");
				//保存時のデフォルトのファイル名
				intent.putExtra(Intent.EXTRA_TITLE, fileName);
				// The create-document intent carries only the type and a suggested title, so the
				// PDF bytes are stored in AppConfig for whatever handles the chosen location.
				AppConfig.setCachedData(byteOutStream.toByteArray());
				deliver(true, messageType, intent);
			}
		} finally {
			// Both streams are closed on every path, including the early HTML return and any
			// exception.
			if (byteOutStream != null) {
				byteOutStream.close();
			}
			if (fileOutStream != null) {
				fileOutStream.close();
			}
		}
	}

	@Override
	protected void setHeaders(HttpURLConnection connection) {
		connection.setRequestProperty("User-Agent", AppConfig.getUserAgent());
		// Content-Typeの設定
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The cookies the WebView CookieManager holds for this task's URL are attached, so the
		// POST shares the web session.
		String cookieString = CookieManager.getInstance().getCookie(url);
		connection.addRequestProperty("Cookie", cookieString);
	}

	/**
	 * 取得先に送信するデータを返す
	 *
	 * @return ＨＴＴＰ取得先へ送信するデータ
	 */
	@Override
	protected String getBody() {

		// "postToken=xxxxxxxxx&receiptName=10&groupNos=001&groupNos=002&groupNos=003&receiptNameRequiredFlg=true"
		String body = "postToken=" + AppConfig.getPostToken() + "&receiptName=" + AppConfig.getReceiptName();
		// Trace for groups {"001","002"}: this appends "&groupNos=", the loop appends "001", then
		// "&groupNos=", then "002". An empty array adds nothing.
		if (AppConfig.getGroupNos().length > 0) {
			body += "&groupNos=";
		}
		for (int idx = 0; idx < AppConfig.getGroupNos().length; idx++) {
			body += AppConfig.getGroupNos()[idx];
			if (idx + 1 < AppConfig.getGroupNos().length) {
				body += "&groupNos=";
			}
		}
		// The required flag is sent only when isReceiptNameSet is true. Its value comes from
		// isReceiptNameRequired.
		if (AppConfig.isReceiptNameSet()) {
			body += "&receiptNameRequiredFlg=" + AppConfig.isReceiptNameRequired();
		}

		return body;
	}
}
