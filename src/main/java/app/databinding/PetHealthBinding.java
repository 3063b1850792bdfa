/*
 * Binds the pet_health layout into typed fields. inflate builds the view tree and hands it to
 * bind, which looks up each required child by id and throws if one is absent. A binding that is
 * returned therefore always holds non-null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of pet_health. mainLayout is the root itself; contentContainer
 * takes the header.
 */
@SuppressWarnings("all")
public final class PetHealthBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final WebView webView;

  private PetHealthBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentContainer,
      @NonNull RelativeLayout mainLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.mainLayout = mainLayout;
    this.webView = webView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetHealthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the XML root are ignored, and the caller must
    // add getRoot() to a container itself.
    return bind(inflater.inflate(R.layout.pet_health, null, false));
  }

  @NonNull
  public static PetHealthBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so breaking out of the block can report
    // which view was not found.
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as mainLayout. A root that is not a
      // RelativeLayout fails with a ClassCastException, not with the missing-id error.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PetHealthBinding((RelativeLayout) rootView, contentContainer, mainLayout, webView);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
