/*
 * Binds the submenu_view layout, whose FrameLayout root holds seven LinearLayout menu entries that
 * callers reach through public fields. Callers either use inflate, which builds the tree from that
 * layout and passes the root to bind, or call bind on a tree they already have. bind looks up each
 * entry by id in a fixed order and stops with a NullPointerException naming the first id it cannot
 * find. getRoot hands back the root so the caller can place the whole tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class SubmenuViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout menuAppEnd;

  @NonNull
  public final LinearLayout menuContact;

  @NonNull
  public final LinearLayout menuCopyright;

  /**
   * Bound from id menu_guestsupport, which has no underscore between guest and support, so search
   * the layout for that spelling.
   */
  @NonNull
  public final LinearLayout menuGuestSupport;

  @NonNull
  public final LinearLayout menuMain;

  @NonNull
  public final LinearLayout menuPolicy;

  @NonNull
  public final LinearLayout menuVersion;

  /**
   * Not looked up; it is the root FrameLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  private SubmenuViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout menuAppEnd,
      @NonNull LinearLayout menuContact, @NonNull LinearLayout menuCopyright,
      @NonNull LinearLayout menuGuestSupport, @NonNull LinearLayout menuMain,
      @NonNull LinearLayout menuPolicy, @NonNull LinearLayout menuVersion,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.menuAppEnd = menuAppEnd;
    this.menuContact = menuContact;
    this.menuCopyright = menuCopyright;
    this.menuGuestSupport = menuGuestSupport;
    this.menuMain = menuMain;
    this.menuPolicy = menuPolicy;
    this.menuVersion = menuVersion;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root comes back detached and with
    // no layout params taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params; attaching happens on the next
    // line, and attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.submenu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      // First lookup; findChildViewById returns null for a root that is not a ViewGroup, so such a
      // root fails here with menu_app_end named.
      id = R.id.menu_app_end;
      LinearLayout menuAppEnd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuAppEnd == null) {
        break missingId;
      }

      id = R.id.menu_contact;
      LinearLayout menuContact = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuContact == null) {
        break missingId;
      }

      id = R.id.menu_copyright;
      LinearLayout menuCopyright = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuCopyright == null) {
        break missingId;
      }

      id = R.id.menu_guestsupport;
      LinearLayout menuGuestSupport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuGuestSupport == null) {
        break missingId;
      }

      id = R.id.menu_main;
      LinearLayout menuMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuMain == null) {
        break missingId;
      }

      id = R.id.menu_policy;
      LinearLayout menuPolicy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuPolicy == null) {
        break missingId;
      }

      id = R.id.menu_version;
      LinearLayout menuVersion = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuVersion == null) {
        break missingId;
      }

      // The cast leaves id untouched; a root of another class throws ClassCastException instead of
      // the missing-view error.
      FrameLayout rootContainer = (FrameLayout) rootView;

      return new SubmenuViewBinding((FrameLayout) rootView, menuAppEnd, menuContact, menuCopyright,
          menuGuestSupport, menuMain, menuPolicy, menuVersion, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
