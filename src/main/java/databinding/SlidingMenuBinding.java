/*
 * Binds the sliding menu layout, whose LinearLayout root contains a single title text view.
 * inflate always builds a detached root, and getRoot hands it to the caller. bind fails with the
 * resource name of title_view when that view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of sliding_menu, the view behind the content.
 */
@SuppressWarnings("all")
public final class SlidingMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  private SlidingMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are dropped and the caller decides how
    // to attach it.
    return bind(inflater.inflate(R.layout.sliding_menu, null, false));
  }

  @NonNull
  public static SlidingMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_view;
      // The cast expects a TextView; any other view type with this id throws ClassCastException.
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new SlidingMenuBinding((LinearLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
