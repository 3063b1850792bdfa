/*
 * Posts a scan log for scanned items to the URL at index 2 of the app config and reports whether
 * the server accepted it. getBody builds the request from AppConfig: either one entry per item in
 * the detail list, or a single entry from the config's own found flag and JAN code. It then adds
 * GPS position and device ID and serializes the whole request with Gson. Because the task is built
 * with signed set to true, writeBody adds the X-Ycustomer-Data header for this body. readResponse
 * sends the raw reply text to success or error depending on isResultOk.
 */
package app.barcode.task;

import android.content.Context;

import com.alvelio.iShop.entity.WriteCommodityScanningLogReqCommodityEntity;
import com.alvelio.iShop.entity.http.WriteCommodityScanLogRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.Callback;
import com.google.gson.Gson;
import app.session.AppConfig;
import app.util.AppUtils;
import app.util.LogUtils;

public class ScanLogTask extends HttpTask {


  public ScanLogTask(Context context, Callback successCallback, Callback errorCallback) {
    // Message type 2 both selects the config URL and tags every delivered Message.
    super(context, 2, AppConfig.getInstance(context).getJsonUrlAt(2), successCallback, errorCallback, true);
  }

  @Override
  protected void configureRequest(HttpURLConnection conn) throws ProtocolException {
    conn.setRequestMethod("POST");
  }

  @Override
  protected void readResponse(HttpURLConnection conn, InputStream in) throws IOException {
    // The raw text is delivered on both paths, so the error callback also receives the server's
    // reply.
    String received = AppUtils.readStream(in);
    if (isResultOk(received) == true)
      this.deliver(true, messageType, received);
    else
      this.deliver(false, messageType, received);
  }

  @Override
  protected void setHeaders(HttpURLConnection conn) {
    conn.setRequestProperty("Accept", "application/json");
    conn.setRequestProperty("Content-Type", "application/json");
    conn.setRequestProperty("User-Agent", settings.getUserAgent());
    conn.setRequestProperty("X-Ycustomer-Client", "ShopAndroid");
    conn.setRequestProperty("X-Ycustomer-Version", settings.getAppVersion());
    conn.setRequestProperty("X-Ycustomer-Appid", settings.getPackageName());
  }

  @Override
  protected String getBody() {
    WriteCommodityScanLogRequest writeCommodityScanLogRequest = new WriteCommodityScanLogRequest();

    // With no single found flag set, one entry is added per scanned item. Each item must be a
    // WriteCommodityScanningLogReqCommodityEntity, or the cast throws.
    if (AppUtils.isBlank(settings.getFoundFlg())) {

      for (Object entity : settings.getDetailList()) {
        WriteCommodityScanLogRequest.CommodityList commodityList = writeCommodityScanLogRequest.new CommodityList();
        commodityList.getWriteCommodityScanningLogReqCommodity().setFoundFlg(((WriteCommodityScanningLogReqCommodityEntity) entity).getFoundFlg());
        commodityList.getWriteCommodityScanningLogReqCommodity().setJanCode(((WriteCommodityScanningLogReqCommodityEntity) entity).getJanCode());
        writeCommodityScanLogRequest.getRequest().addCommodityList(commodityList);
      }
    } else {
      WriteCommodityScanLogRequest.CommodityList commodityList = writeCommodityScanLogRequest.new CommodityList();
      commodityList.getWriteCommodityScanningLogReqCommodity().setFoundFlg(settings.getFoundFlg());
      commodityList.getWriteCommodityScanningLogReqCommodity().setJanCode(settings.getJanCode());
      writeCommodityScanLogRequest.getRequest().addCommodityList(commodityList);
    }

    // These fields are set once on the request, whichever branch filled the commodity list.
    writeCommodityScanLogRequest.getRequest().setGpsLat(settings.getGpsLat());
    writeCommodityScanLogRequest.getRequest().setGpsLon(settings.getGpsLon());
    writeCommodityScanLogRequest.getRequest().setDeviceId(settings.getDeviceId());

    Gson jsonConverter = new Gson();
    return jsonConverter.toJson(writeCommodityScanLogRequest);
  }

  /**
   * Returns true only when resultCd, after URL decoding, equals "000". For example,
   * {"resultCd":"000"} gives true and {"resultCd":"001"} gives false. A reply that lacks resultCd
   * or is not JSON is caught and also gives false.
   */
  public boolean isResultOk(String jsonData) {
    JSONObject json;

    try {
      // Resultをデコードしてboolean型に詰め替えて返すだけ
      json = new JSONObject(jsonData);
      String resultCd = AppUtils.urlDecode(json.getString("resultCd"));
      if (!"000".equals(resultCd)) {
        LogUtils.logVerbose("resultCd isn't 000");
        return false;
      }

      LogUtils.logVerbose("JSON_SCANLOG SUCCESS return");
      return true;
    } catch (JSONException e) {
      LogUtils.logError("Json parse error JSONException");
      return false;
    } catch (Exception e) {
      LogUtils.logError("Json parse error Exception");
      return false;
    }
  }
}
