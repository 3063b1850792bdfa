/*
 * Fetches keyword suggestions from a URL given by the caller and delivers them as a string array.
 * The request is a POST with no body and no X-Ycustomer-Data header, carrying only Referer and
 * User-Agent. The reply is expected to be wrapped as suggestFeed2(...). parseSuggestions strips
 * that wrapper, checks the header status and collects the item strings, unescaping each one with
 * unescapeJava.
 */
package app.barcode.task;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.callback.Callback;
import app.util.AppUtils;
import app.util.LogUtils;

public class SuggestTask extends HttpTask {


  public SuggestTask(Context context, String url, Callback successCallback, Callback errorCallback) {
    // Message type 102, and the body is not signed.
    super(context, 102, url, successCallback, errorCallback, false);
  }

  // Resolves backslash escapes: four-digit unicode escapes, tab, CR, LF and form feed;
  // any other escaped character is kept as it is
  public static String unescapeJava(String escaped) {
    char[] in = escaped.toCharArray();
    int len = escaped.length();
    // The output never grows past the input length, because each escape of two or more characters
    // yields one char. 1024 covers short input; longer input gets twice its length, capped at
    // Integer.MAX_VALUE if doubling overflows.
    char[] out = new char[1024];
    if (1024 < len) {
      int newLen = len * 2;
      out = new char[newLen < 0 ? Integer.MAX_VALUE : newLen];
    }
    int off = 0;
    int outLen = 0;
    while (off < len) {
      char c = in[off++];
      if (c == '\\') {
        c = in[off++];
        if (c == 'u') {
          int value = 0;
          for (int i = 0; i < 4; i++) {
            c = in[off++];
            switch (c) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
                value = (value << 4) + c - '0';
                break;
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F':
                value = (value << 4) + 10 + c - 'A';
                break;
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f':
                value = (value << 4) + 10 + c - 'a';
                break;
              default:
                throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
            }
          }
          out[outLen++] = (char) value;
        } else {
          if (c == 't') {
            c = '\t';
          } else if (c == 'r') {
            c = '\r';
          } else if (c == 'n') {
            c = '\n';
          } else if (c == 'f') {
            c = '\f';
          }
          // An escaped character other than t, r, n or f is kept without its backslash, so two
          // backslashes yield one and \q yields q.
          out[outLen++] = c;
        }
      } else {
        out[outLen++] = c;
      }
    }
    return new String(out, 0, outLen);
  }

  /**
   * Returns null when the suggestFeed2( prefix is missing, the header status isn't "0", parsing
   * throws JSONException, or the item array is empty.
   */
  private String[] parseSuggestions(String received) {
    if (received.indexOf("suggestFeed2(") == -1)
      return null;
    int num = 0;
    String[] ret = null;

    // Keeps the text after the prefix and drops the final character. For suggestFeed2({...}) that
    // character is the closing parenthesis, leaving {...}.
    received = received.substring(received.indexOf("suggestFeed2(") + "suggestFeed2(".length(), received.length() - 1);

    try {
      JSONObject dbRes = (JSONObject) new JSONTokener(received).nextValue();
      JSONObject rh = dbRes.getJSONObject("responseHeader");

      String status = rh.getString("status");
      if (!status.equals("0")) {
        LogUtils.logVerbose("message:" + unescapeJava(rh.getString("message")));
        return null;
      }
      JSONArray items = dbRes.getJSONObject("response").getJSONObject("keyword").getJSONArray("item");
      num = items.length();
      if (num > 0) {
        ret = new String[num];
        for (int i = 0; i < num; i++) {
          ret[i] = unescapeJava(items.getString(i));
          LogUtils.logVerbose("ret[" + i + "]" + unescapeJava(ret[i]));
        }
      }
    } catch (JSONException je) {
      LogUtils.logError("Json parse error");
      return null;
    }

    return ret;
  }

  @Override
  protected void configureRequest(HttpURLConnection conn) throws ProtocolException {
    conn.setRequestMethod("POST");
  }

  @Override
  protected void readResponse(HttpURLConnection conn, InputStream in) throws IOException {

    String received = AppUtils.readStream(in);
    if (AppUtils.isBlank(received)) {
      this.deliver(false, messageType, received);
      return;
    }

    String[] recommendations = parseSuggestions(received);
    // Any non-blank reply counts as success, so the success callback receives null when
    // parseSuggestions found nothing.
    this.deliver(true, messageType, recommendations);
  }

  @Override
  protected void setHeaders(HttpURLConnection conn) {

    conn.setRequestProperty("Referer", "www.shop.example");
    conn.setRequestProperty("User-Agent", settings.getUserAgent());

  }

  @Override
  protected String getBody() {
    // With a null body, writeBody writes an empty string.
    return null;
  }

}
