/*
 * Runs one HTTP request on whatever thread executes run and reports the outcome on the main
 * thread. run opens the connection. sendRequest then applies timeouts and the subclass's request
 * method, adds headers and writes the body. After that, handleResponse passes a 200 reply to the
 * subclass's readResponse. Subclasses supply the method, headers, body and parsing, and report
 * through deliver, which posts a Message tagged with the task's message type to the success or
 * error handler. Both handlers are bound to the main looper, so each callback runs there.
 */
package app.barcode.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.alvelio.iShop.NativeLib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import app.callback.Callback;
import app.session.AppConfig;
import app.util.AppUtils;

public abstract class HttpTask implements Runnable {
  protected int messageType;
  protected String url;
  protected boolean signed;
  protected AppConfig settings;
  /**
   * Milliseconds. applyBaseSettings applies these before calling configureRequest, so a subclass
   * can replace them there.
   */
  protected int connectTimeout = 20000;
  protected int readTimeout = 20000;
  protected final Callback successCallback;
  protected final Callback errorCallback;
  protected Handler successHandler;
  protected Handler errorHandler;
  protected Context context;

  /**
   * The sign flag decides whether writeBody adds the X-Ycustomer-Data header. The handlers are
   * created here on the main looper, so a task can be built on any thread and still call back on
   * the main one.
   */
  protected HttpTask(Context ctx, int msg, String url,
                     Callback successCallback,
                     Callback errorCallback,
                     boolean sign) {

    this.context = ctx;
    this.messageType = msg;
    this.url = url;
    this.successCallback = successCallback;
    this.errorCallback = errorCallback;
    this.signed = sign;
    settings = AppConfig.getInstance(this.context);

    successHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        successCallback.accept(msg);
      }
    };

    errorHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        errorCallback.accept(msg);
      }
    };
  }

  protected abstract void configureRequest(HttpURLConnection conn) throws ProtocolException;

  protected abstract void readResponse(HttpURLConnection conn, InputStream in) throws IOException;

  protected abstract void setHeaders(HttpURLConnection conn);

  protected abstract String getBody();

  /**
   * Only status 200 opens the input stream; any other status returns without reading the body. The
   * stream is closed in finally even when readResponse throws.
   */
  protected void handleResponse(HttpURLConnection conn) throws IOException {
    InputStream in = null;
    try {
      int code = conn.getResponseCode();
      if (code == HttpURLConnection.HTTP_OK) {
        in = conn.getInputStream();
        readResponse(conn, in);
      }
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  /**
   * Order matters because request properties can no longer be set once the connection is made.
   * getOutputStream in writeBody makes it, so settings and headers must come first.
   */
  protected void sendRequest(HttpURLConnection conn) throws IOException {
    applyBaseSettings(conn);
    addAuthHeaders(conn);
    writeBody(conn);
  }


  /**
   * obtainMessage puts msg in what and data in obj, and the handler hands that Message to the
   * matching callback on the main thread.
   */
  public void deliver(boolean success, int msg, Object data) {
    if (success == true) {
      Message m = successHandler.obtainMessage(msg, data);
      successHandler.sendMessage(m);
    } else {
      Message m = errorHandler.obtainMessage(msg, data);
      errorHandler.sendMessage(m);
    }
  }

  protected void applyBaseSettings(HttpURLConnection conn) throws ProtocolException {
    conn.setUseCaches(false);
    conn.setDoOutput(true);
    conn.setDoInput(true);
    conn.setConnectTimeout(connectTimeout);
    conn.setReadTimeout(readTimeout);

    // Called last so a subclass's values replace the 20000 ms defaults, as UserDataTask does with
    // 30000.
    configureRequest(conn);
  }

  protected void writeBody(HttpURLConnection conn) throws IOException {
    OutputStream os = null;
    PrintStream out = null;
    String json = "";
    try {
      json = getBody();

      if (signed) {
        // The header gets NativeLib.getInfo of the body's bytes, or an empty value when the body
        // is blank. It has to be set here, before getOutputStream below.
        String sign = !AppUtils.isBlank(json) ? new NativeLib().getInfo(json.getBytes(), 0) : "";
        conn.setRequestProperty("X-Ycustomer-Data", sign);
      }

      os = conn.getOutputStream();
      out = new PrintStream(os, true, "UTF-8");
      // A null body is written as an empty string.
      out.print(json == null ? "" : json);
    } finally {
      if (os != null) os.close();
      if (out != null) out.close();
    }
  }

  protected void addAuthHeaders(HttpURLConnection conn) {
    String host;
    String[] basic;

    // Basic credentials are added only in debug mode, and only when an entry is found for the
    // URL's host. Entries 1 and 2 are joined with a colon and Base64-encoded without line breaks.
    if (AppConfig.debugMode) {
      host = AppUtils.extractHost(this.url);
      basic = AppUtils.findBasicAuthEntry(this.context, host);
      if (host != null && basic != null) {
        conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", basic[1], basic[2]).getBytes(), Base64.NO_WRAP));
      }
    }

    // Subclass headers are set afterwards, so a subclass that sets Authorization would replace the
    // debug value.
    setHeaders(conn);
  }

  @Override
  public void run() {

    // A blank URL reports an error with null data and opens no connection.
    if (AppUtils.isBlank(this.url)) {
      deliver(false, this.messageType, null);
      return;
    }

    HttpURLConnection conn = null;

    try {
      conn = (HttpURLConnection) new URL(this.url).openConnection();
      sendRequest(conn);
      conn.connect();
      handleResponse(conn);
    } catch (Exception ex) {
      ex.printStackTrace();
      this.deliver(false, this.messageType, "");
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

}
