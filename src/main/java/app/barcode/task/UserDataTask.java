/*
 * Requests the current user's summary from the URL at config index 4, sending the auth token as
 * the Cookie header along with a signed, empty body. parseUserData pulls five URL-decoded fields
 * from the JSON reply. readResponse appends the userId given to the constructor and delivers a
 * six-element array on success, or null on error.
 */
package app.barcode.task;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.Callback;
import app.session.AppConfig;
import app.util.AppUtils;
import app.util.LogUtils;

public class UserDataTask extends HttpTask {

  /**
   * This value is not sent to the server; it is only echoed back as the sixth element of the
   * delivered array.
   */
  String userId;

  public UserDataTask(Context context, Callback successCallback, Callback errorCallback, String userId) {
    super(context, 4, AppConfig.getInstance(context).getJsonUrlAt(4), successCallback, errorCallback, true);
    this.userId = userId;
  }

  private String[] parseUserData(String received) {

    LogUtils.logVerbose("parseJsonForUserDataServlet s");

    String[] ret = null;
    JSONObject dbRes;

    try {

      dbRes = new JSONObject(received);

      // The order is fixed and callers index into it: name, gpcPoint, cartQuantity,
      // cartTotalprice, guest. If any key is missing, JSONException is thrown and ret stays null.
      ret = new String[]{
              AppUtils.urlDecode(dbRes.getString("name")),
              AppUtils.urlDecode(dbRes.getString("gpcPoint")),
              AppUtils.urlDecode(dbRes.getString("cartQuantity")),
              AppUtils.urlDecode(dbRes.getString("cartTotalprice")),
              AppUtils.urlDecode(dbRes.getString("guest"))};
    } catch (JSONException je) {
      LogUtils.logError("Json parse error");
    }

    LogUtils.logVerbose("parseJsonForProductList e");

    return ret;
  }

  @Override
  protected void configureRequest(HttpURLConnection conn) throws ProtocolException {
    conn.setRequestMethod("POST");
    // These replace the 20000 ms defaults because applyBaseSettings calls this method after
    // setting them.
    conn.setConnectTimeout(30000);
    conn.setReadTimeout(30000);
  }

  @Override
  protected String getBody() {
    return null;
  }

  @Override
  protected void readResponse(HttpURLConnection conn, InputStream in) throws IOException {
    String received = AppUtils.readStream(in);
    if (AppUtils.isBlank(received)) {
      this.deliver(false, messageType, null);
      return;
    }

    String[] userdata = parseUserData(received);

    if (userdata != null) {
      this.deliver(true, messageType, new String[]{userdata[0], userdata[1], userdata[2], userdata[3], userdata[4], this.userId});
    } else {
      this.deliver(false, messageType, null);
    }
  }

  /*
   * ヘッダを設定
   */
  @Override
  protected void setHeaders(HttpURLConnection conn) {

    conn.setRequestProperty("Accept", "application/json");
    conn.setRequestProperty("Content-Type", "application/json");

    conn.setRequestProperty("User-Agent", settings.getUserAgent());

    conn.setRequestProperty("X-Ycustomer-Client", "ShopAndroid");

    conn.setRequestProperty("X-Ycustomer-Version", settings.getAppVersion());

    conn.setRequestProperty("X-Ycustomer-Appid", settings.getPackageName());

    conn.setRequestProperty("Cookie", settings.getAuthToken());
  }

}
