package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class VersionInformationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView versionText;

  private VersionInformationBinding(@NonNull LinearLayout rootView, @NonNull TextView codeText,
      @NonNull TextView copyrightText, @NonNull LinearLayout list,
      @NonNull LinearLayout rootContainer, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.copyrightText = copyrightText;
    this.list = list;
    this.rootContainer = rootContainer;
    this.versionText = versionText;
  }

  @NonNull
  public static VersionInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the check below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.version_information_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionInformationBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      id = R.id.code_text;
      TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.copyright_text;
      TextView copyrightText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (copyrightText == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Root taken here between lookups; it does not change id, so a missing version_text is still
      // reported by its own name. A root of another class throws ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // Looked up last, so it is named only when the three earlier lookups have all succeeded.
      id = R.id.version_text;
      TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new VersionInformationBinding((LinearLayout) rootView, codeText, copyrightText, list,
          rootContainer, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
