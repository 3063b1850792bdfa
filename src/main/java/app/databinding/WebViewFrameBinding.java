/*
 * Binds the webview_frame layout, whose root is a DetectableSoftKeyLayout holding a YdWebView
 * inside a SwipeRefreshLayout-typed view, two search fields, buttons with text readouts, image
 * views, a ListView, a ProgressBar and several LinearLayout containers. inflate builds the tree
 * and passes the root to bind. bind looks up each required child by id in alphabetical order of
 * id, casts it to its declared class and, once all are found, builds the binding with the root
 * itself as rootContainer. The first id that finds nothing stops bind with a NullPointerException
 * naming it, so a returned binding never holds a null view, and the final fields keep pointing at
 * this one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvelio.iShop.DetectableSoftKeyLayout;
import com.alvelio.iShop.R;
import com.alvelio.iShop.YdEditText;
import com.alvelio.iShop.YdWebView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class WebViewFrameBinding {
  /**
   * The root as its declared custom class; bind passes the same object as rootContainer, so both
   * fields name one view.
   */
  @NonNull
  private final DetectableSoftKeyLayout rootView;

  @NonNull
  public final ImageView audioImage;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final Button btnCart;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnFavorite;

  @NonNull
  public final Button btnMypage;

  @NonNull
  public final Button btnPoint;

  /**
   * btnPointUnit and btnPointValue are TextViews though their names start with btn, so bind gives
   * them the TextView cast, not the Button one.
   */
  @NonNull
  public final TextView btnPointUnit;

  @NonNull
  public final TextView btnPointValue;

  @NonNull
  public final Button btnTop;

  @NonNull
  public final ImageView cartCountImage;

  @NonNull
  public final TextView cartCountText;

  /**
   * A FrameLayout, unlike the other cart views; bind casts the cart_count_view lookup to
   * FrameLayout and throws ClassCastException if the layout declares a class that is not one.
   */
  @NonNull
  public final FrameLayout cartCountView;

  @NonNull
  public final LinearLayout cartLinearLayout;

  /**
   * Declared as AutoCompleteTextView while editSearchBarAfter below is the custom YdEditText, so
   * the two search fields take different casts.
   */
  @NonNull
  public final AutoCompleteTextView editSearchBar;

  @NonNull
  public final YdEditText editSearchBarAfter;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final RelativeLayout indicatorProgress;

  @NonNull
  public final ImageView indicatorProgressCircleBaseImageView;

  @NonNull
  public final ImageView indicatorProgressCircleImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final LinearLayout searchBarAfter;

  @NonNull
  public final LinearLayout suggestAudioItem;

  @NonNull
  public final LinearLayout suggestBar;

  @NonNull
  public final LinearLayout suggestBarcodeItem;

  @NonNull
  public final LinearLayout suggestItems;

  @NonNull
  public final ListView suggestList;

  /**
   * The androidx SwipeRefreshLayout, resolved from swipe_refresh_layout the same way as the
   * platform widgets.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Field webView maps to id webview, all lowercase, so look for that spelling in the layout.
   */
  @NonNull
  public final YdWebView webView;

  /**
   * Not found by id: it is the root view itself, which bind casts to DetectableSoftKeyLayout.
   */
  @NonNull
  public final DetectableSoftKeyLayout rootContainer;

  /**
   * Only bind calls this, once every lookup has returned non-null, and it receives the root twice,
   * as rootView and as rootContainer.
   */
  private WebViewFrameBinding(@NonNull DetectableSoftKeyLayout rootView,
      @NonNull ImageView audioImage, @NonNull ImageView barcodeImage, @NonNull Button btnCart,
      @NonNull Button btnClear, @NonNull Button btnFavorite, @NonNull Button btnMypage,
      @NonNull Button btnPoint, @NonNull TextView btnPointUnit, @NonNull TextView btnPointValue,
      @NonNull Button btnTop, @NonNull ImageView cartCountImage, @NonNull TextView cartCountText,
      @NonNull FrameLayout cartCountView, @NonNull LinearLayout cartLinearLayout,
      @NonNull AutoCompleteTextView editSearchBar, @NonNull YdEditText editSearchBarAfter,
      @NonNull LinearLayout footerBar, @NonNull RelativeLayout indicatorProgress,
      @NonNull ImageView indicatorProgressCircleBaseImageView,
      @NonNull ImageView indicatorProgressCircleImageView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout searchBar, @NonNull LinearLayout searchBarAfter,
      @NonNull LinearLayout suggestAudioItem, @NonNull LinearLayout suggestBar,
      @NonNull LinearLayout suggestBarcodeItem, @NonNull LinearLayout suggestItems,
      @NonNull ListView suggestList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull YdWebView webView, @NonNull DetectableSoftKeyLayout rootContainer) {
    this.rootView = rootView;
    this.audioImage = audioImage;
    this.barcodeImage = barcodeImage;
    this.btnCart = btnCart;
    this.btnClear = btnClear;
    this.btnFavorite = btnFavorite;
    this.btnMypage = btnMypage;
    this.btnPoint = btnPoint;
    this.btnPointUnit = btnPointUnit;
    this.btnPointValue = btnPointValue;
    this.btnTop = btnTop;
    this.cartCountImage = cartCountImage;
    this.cartCountText = cartCountText;
    this.cartCountView = cartCountView;
    this.cartLinearLayout = cartLinearLayout;
    this.editSearchBar = editSearchBar;
    this.editSearchBarAfter = editSearchBarAfter;
    this.footerBar = footerBar;
    this.indicatorProgress = indicatorProgress;
    this.indicatorProgressCircleBaseImageView = indicatorProgressCircleBaseImageView;
    this.indicatorProgressCircleImageView = indicatorProgressCircleImageView;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.searchBarAfter = searchBarAfter;
    this.suggestAudioItem = suggestAudioItem;
    this.suggestBar = suggestBar;
    this.suggestBarcodeItem = suggestBarcodeItem;
    this.suggestItems = suggestItems;
    this.suggestList = suggestList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webView = webView;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static WebViewFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout's root rather than parent,
    // so bind always receives the tree it must search; parent only lends layout params.
    View root = inflater.inflate(R.layout.webview_frame, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required id missing from webview_frame surfaces here as bind's NullPointerException,
    // after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static WebViewFrameBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      // First lookup; findChildViewById returns null for a root that is not a ViewGroup, so such a
      // root fails here naming audio_image.
      id = R.id.audio_image;
      ImageView audioImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioImage == null) {
        break missingId;
      }

      id = R.id.barcode_image;
      ImageView barcodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.btn_cart;
      Button btnCart = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      Button btnFavorite = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_mypage;
      Button btnMypage = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMypage == null) {
        break missingId;
      }

      id = R.id.btn_point;
      Button btnPoint = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPoint == null) {
        break missingId;
      }

      id = R.id.btn_point_unit;
      TextView btnPointUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPointUnit == null) {
        break missingId;
      }

      id = R.id.btn_point_value;
      TextView btnPointValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPointValue == null) {
        break missingId;
      }

      id = R.id.btn_top;
      Button btnTop = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      id = R.id.cart_count_image;
      ImageView cartCountImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cartCountImage == null) {
        break missingId;
      }

      id = R.id.cart_count_text;
      TextView cartCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cartCountText == null) {
        break missingId;
      }

      id = R.id.cart_count_view;
      // If a view with this id is not a FrameLayout, the cast throws ClassCastException, which the
      // labeled block does not catch, so the caller sees that exception instead of the
      // missing-view message.
      FrameLayout cartCountView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cartCountView == null) {
        break missingId;
      }

      id = R.id.cart_linear_layout;
      LinearLayout cartLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cartLinearLayout == null) {
        break missingId;
      }

      id = R.id.edit_search_bar;
      // The cast requires the layout to inflate an AutoCompleteTextView or a subclass for this id.
      AutoCompleteTextView editSearchBar =
          (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (editSearchBar == null) {
        break missingId;
      }

      id = R.id.edit_search_bar_after;
      // YdEditText must be the class the layout inflates for this id, or a subclass of it;
      // otherwise the cast throws ClassCastException.
      YdEditText editSearchBarAfter = (YdEditText) ViewBindings.findChildViewById(rootView, id);
      if (editSearchBarAfter == null) {
        break missingId;
      }

      id = R.id.footer_bar;
      LinearLayout footerBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = R.id.indicator_progress;
      RelativeLayout indicatorProgress = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgress == null) {
        break missingId;
      }

      // The base and circle image views are separate lookups; if both are missing, the base one is
      // named because it is looked up first.
      id = R.id.indicator_progress_circle_base_image_view;
      ImageView indicatorProgressCircleBaseImageView =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgressCircleBaseImageView == null) {
        break missingId;
      }

      id = R.id.indicator_progress_circle_image_view;
      ImageView indicatorProgressCircleImageView =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgressCircleImageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_bar_after;
      LinearLayout searchBarAfter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBarAfter == null) {
        break missingId;
      }

      id = R.id.suggest_audio_item;
      LinearLayout suggestAudioItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestAudioItem == null) {
        break missingId;
      }

      // suggest_bar sorts before suggest_barcode_item and is looked up first, so a layout missing
      // both reports suggest_bar.
      id = R.id.suggest_bar;
      LinearLayout suggestBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestBar == null) {
        break missingId;
      }

      id = R.id.suggest_barcode_item;
      LinearLayout suggestBarcodeItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestBarcodeItem == null) {
        break missingId;
      }

      id = R.id.suggest_items;
      LinearLayout suggestItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestItems == null) {
        break missingId;
      }

      id = R.id.suggest_list;
      ListView suggestList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (suggestList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout =
          (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Last lookup: reaching the break here means every earlier id was found, so the message
      // names webview.
      id = R.id.webview;
      YdWebView webView = (YdWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Cast without touching id; if the inflated root is not a DetectableSoftKeyLayout this
      // throws ClassCastException even after all lookups have succeeded.
      DetectableSoftKeyLayout rootContainer = (DetectableSoftKeyLayout) rootView;

      // The root goes in twice, as the private rootView and as the public rootContainer.
      return new WebViewFrameBinding((DetectableSoftKeyLayout) rootView, audioImage, barcodeImage,
          btnCart, btnClear, btnFavorite, btnMypage, btnPoint, btnPointUnit, btnPointValue, btnTop,
          cartCountImage, cartCountText, cartCountView, cartLinearLayout, editSearchBar,
          editSearchBarAfter, footerBar, indicatorProgress, indicatorProgressCircleBaseImageView,
          indicatorProgressCircleImageView, progressBar, searchBar, searchBarAfter,
          suggestAudioItem, suggestBar, suggestBarcodeItem, suggestItems, suggestList,
          swipeRefreshLayout, webView, rootContainer);
    }
    // getResourceName gives the package:type/entry form, so a missing progress_bar, for example,
    // is reported with a name ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
