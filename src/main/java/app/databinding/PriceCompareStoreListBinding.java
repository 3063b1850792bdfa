/*
 * Binds the price_compare_store_list layout: inflate builds the tree and passes its root to bind,
 * which looks up the allselect, items and list containers by id and keeps them, plus the root
 * itself as rootContainer. A missing id makes bind throw a NullPointerException naming it, so a
 * returned binding holds no null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class PriceCompareStoreListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allselect;

  @NonNull
  public final LinearLayout items;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final LinearLayout rootContainer;

  private PriceCompareStoreListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allselect, @NonNull LinearLayout items, @NonNull LinearLayout list,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.allselect = allselect;
    this.items = items;
    this.list = list;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static PriceCompareStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below, and only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.price_compare_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceCompareStoreListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both allselect and list are missing, the error names
      // allselect.
      id = R.id.allselect;
      LinearLayout allselect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (allselect == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root doubles as rootContainer; a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new PriceCompareStoreListBinding((LinearLayout) rootView, allselect, items, list,
          rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
