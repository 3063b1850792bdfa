/*
 * Binds the shared header layout, web_content, into typed fields that screens use to reach its
 * buttons, title and progress bar. inflate creates the tree and, if asked, adds it to the parent.
 * It then hands the root to bind. bind looks up every view by id in a fixed order, and either
 * returns a binding with all fields non-null or throws naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of web_content, the header row of every screen. btnLightOn (shown
 * while the torch is on) and btnLightOff are the scanner's light buttons.
 */
@SuppressWarnings("all")
public final class WebContentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLightOff;

  @NonNull
  public final Button btnLightOn;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final Button logoButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final Button slideButton;

  @NonNull
  public final TextView titleText;

  private WebContentBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLightOff,
      @NonNull Button btnLightOn, @NonNull Button closeButton, @NonNull LinearLayout listContainer,
      @NonNull Button logoButton, @NonNull ProgressBar progressView, @NonNull Button slideButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnLightOff = btnLightOff;
    this.btnLightOn = btnLightOn;
    this.closeButton = closeButton;
    this.listContainer = listContainer;
    this.logoButton = logoButton;
    this.progressView = progressView;
    this.slideButton = slideButton;
    this.titleText = titleText;
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is returned. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.web_content, parent, false);
    // parent only supplies layout params during inflation. The root is added here afterwards, so
    // when attachToParent is true the view is already in the hierarchy before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks past the return. Only the first missing view is
    // reported, even when several are absent.
    missingId: {
      id = R.id.btn_light_off;
      // findChildViewById searches under rootView. The cast assumes the layout declares each id
      // with the matching widget type; otherwise it throws ClassCastException.
      Button btnLightOff = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLightOff == null) {
        break missingId;
      }

      id = R.id.btn_light_on;
      Button btnLightOn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLightOn == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.logo_button;
      Button logoButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (logoButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.slide_button;
      Button slideButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (slideButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout root must be a RelativeLayout or this
      // throws ClassCastException.
      return new WebContentBinding((RelativeLayout) rootView, btnLightOff, btnLightOn, closeButton,
          listContainer, logoButton, progressView, slideButton, titleText);
    }
    // Only a break reaches this line, and id still holds the failing lookup. For example, if only
    // progress_view is absent, the message names progress_view, because the five views checked
    // before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
