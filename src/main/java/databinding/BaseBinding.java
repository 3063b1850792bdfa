/*
 * Binds the frame shared by every screen: a RelativeLayout root holding the content frame, the
 * header, the loading overlay and its indicator. inflate always creates a detached root, which
 * getRoot returns for the caller to place. bind checks content_frame, header_view, indicator_view
 * and loading_view in that order. A missing one ends in an exception naming its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of base, the frame of every screen: contentFrame takes the header
 * and the screen's content, rootLayout the overlays.
 */
@SuppressWarnings("all")
public final class BaseBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentFrame;

  @NonNull
  public final View headerView;

  @NonNull
  public final ImageView indicatorView;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout rootLayout;

  private BaseBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contentFrame,
      @NonNull View headerView, @NonNull ImageView indicatorView,
      @NonNull RelativeLayout loadingView, @NonNull RelativeLayout rootLayout) {
    // rootView and rootLayout are assigned the same object by bind, so getRoot and rootLayout
    // always refer to one view.
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.headerView = headerView;
    this.indicatorView = indicatorView;
    this.loadingView = loadingView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout_* attributes of the root tag are not applied, and the root is
    // left unattached.
    return bind(inflater.inflate(R.layout.base, null, false));
  }

  @NonNull
  public static BaseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      id = R.id.content_frame;
      LinearLayout contentFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      ImageView indicatorView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // rootLayout is not looked up by id; it is the root itself, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new BaseBinding((RelativeLayout) rootView, contentFrame, headerView, indicatorView,
          loadingView, rootLayout);
    }
    // Reached only through a break, with id holding the resource that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
