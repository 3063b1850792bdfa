/*
 * Binds the sub_webview_frame layout, whose LinearLayout root holds one required WebView. inflate
 * builds the tree and bind finds the WebView with id subWebView, throwing a NullPointerException
 * with that resource name if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class SubWebViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView subWebView;

  private SubWebViewBinding(@NonNull LinearLayout rootView, @NonNull WebView subWebView) {
    this.rootView = rootView;
    this.subWebView = subWebView;
  }

  @NonNull
  public static SubWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.sub_webview_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subWebView;
      WebView subWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (subWebView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the WebView is found, so a root of another
      // container class throws ClassCastException rather than the missing-view error.
      return new SubWebViewBinding((LinearLayout) rootView, subWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
