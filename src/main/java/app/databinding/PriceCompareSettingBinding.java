/*
 * Holds typed references to the views of the price_compare_setting_frame layout, so callers reach
 * its barcode rows, switches, lists and confirm button without their own id lookups. inflate
 * builds the view tree from that layout and hands the root to bind, which finds each required
 * child by id, casts it to its widget class and stores it in a final field. Callers that already
 * have an inflated tree can call bind directly. The first id that finds nothing stops binding with
 * a NullPointerException naming that id, so a returned instance never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class PriceCompareSettingBinding {
  /**
   * Root of the bound tree; bind passes the same LinearLayout here and as rootContainer, so both
   * fields name one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barcodeLayout;

  @NonNull
  public final LinearLayout barcodeSet1;

  @NonNull
  public final LinearLayout barcodeSet2;

  /**
   * Bound from id barcode_txt1, not a name matching the field, so search the layout for that id;
   * barcodeText2 likewise comes from barcode_txt2.
   */
  @NonNull
  public final TextView barcodeText1;

  @NonNull
  public final TextView barcodeText2;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ImageView div;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView itemCheckIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final TextView selectCount;

  /**
   * Not looked up by id: it is the root view itself cast to LinearLayout, giving public access to
   * the top of the tree.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LinearLayout storeSelect;

  /**
   * Bound from id switch_1; switch2 comes from switch_2, while switch2Layout comes from
   * switch2_layout with no underscore before the digit.
   */
  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final LinearLayout switch2Layout;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null here.
   */
  private PriceCompareSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barcodeLayout, @NonNull LinearLayout barcodeSet1,
      @NonNull LinearLayout barcodeSet2, @NonNull TextView barcodeText1,
      @NonNull TextView barcodeText2, @NonNull Button confirm, @NonNull ImageView div,
      @NonNull LinearLayout footer, @NonNull ImageView itemCheckIcon, @NonNull TextView itemName,
      @NonNull LinearLayout list, @NonNull TextView selectCount,
      @NonNull LinearLayout rootContainer, @NonNull LinearLayout storeSelect,
      @NonNull Switch switch1, @NonNull Switch switch2, @NonNull LinearLayout switch2Layout) {
    this.rootView = rootView;
    this.barcodeLayout = barcodeLayout;
    this.barcodeSet1 = barcodeSet1;
    this.barcodeSet2 = barcodeSet2;
    this.barcodeText1 = barcodeText1;
    this.barcodeText2 = barcodeText2;
    this.confirm = confirm;
    this.div = div;
    this.footer = footer;
    this.itemCheckIcon = itemCheckIcon;
    this.itemName = itemName;
    this.list = list;
    this.selectCount = selectCount;
    this.rootContainer = rootContainer;
    this.storeSelect = storeSelect;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch2Layout = switch2Layout;
  }

  @NonNull
  public static PriceCompareSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs; attach true
    // would return parent instead. Passing parent still lets the inflater build the root's layout
    // params from it, while a null parent leaves the root without them.
    View root = inflater.inflate(R.layout.price_compare_setting_frame, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id fails here just as a direct bind call would, after the root
    // may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static PriceCompareSettingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below
    // with id still holding the failed lookup; for example, if barcode_layout and barcode_set1 are
    // found but barcode_set2 is not, id equals R.id.barcode_set2 when the break runs.
    missingId: {
      id = R.id.barcode_layout;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when the root is not a ViewGroup, so such a root fails at this first
      // lookup. If a view with this id has another class, the cast throws ClassCastException
      // instead of the missing-view error.
      LinearLayout barcodeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.barcode_set1;
      LinearLayout barcodeSet1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (barcodeSet1 == null) {
        break missingId;
      }

      id = R.id.barcode_set2;
      LinearLayout barcodeSet2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (barcodeSet2 == null) {
        break missingId;
      }

      id = R.id.barcode_txt1;
      TextView barcodeText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeText1 == null) {
        break missingId;
      }

      id = R.id.barcode_txt2;
      TextView barcodeText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeText2 == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.div;
      ImageView div = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.item_check_icon;
      ImageView itemCheckIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemCheckIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // R.id.list is also looked up by other bindings; the search is limited to this root, so a
      // view with the same id in another layout is never picked up.
      id = R.id.list;
      LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.select_count;
      TextView selectCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectCount == null) {
        break missingId;
      }

      // Leaves id unchanged; a root that is a ViewGroup but not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.store_select;
      LinearLayout storeSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (storeSelect == null) {
        break missingId;
      }

      id = R.id.switch_1;
      Switch switch1 = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.switch_2;
      Switch switch2 = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.switch2_layout;
      LinearLayout switch2Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (switch2Layout == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as rootContainer after its
      // cast above.
      return new PriceCompareSettingBinding((LinearLayout) rootView, barcodeLayout, barcodeSet1,
          barcodeSet2, barcodeText1, barcodeText2, confirm, div, footer, itemCheckIcon, itemName,
          list, selectCount, rootContainer, storeSelect, switch1, switch2, switch2Layout);
    }
    // getResourceName returns the name in package:type/entry form, so the message identifies the
    // exact id, for example one ending in id/barcode_set2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
