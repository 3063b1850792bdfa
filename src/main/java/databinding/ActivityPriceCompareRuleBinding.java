/*
 * Binds the two text views of the price-comparison terms layout. The layout's root is kept as a
 * LinearLayout but not exposed. bind fails with the name of the first missing id, checking
 * note_text before title_text.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_price_compare_rule, the price-comparison terms.
 */
@SuppressWarnings("all")
public final class ActivityPriceCompareRuleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView titleText;

  private ActivityPriceCompareRuleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noteText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.noteText = noteText;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivityPriceCompareRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is returned. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_price_compare_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPriceCompareRuleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the shared error below.
    missingId: {
      id = R.id.note_text;
      TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even though
      // both text views were found.
      return new ActivityPriceCompareRuleBinding((LinearLayout) rootView, noteText, titleText);
    }
    // Names the id that was last set, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
