/*
 * Binds the capture layout's nine views to typed final fields. The binding is built from an
 * inflated or existing root view: inflate creates the root and hands it to bind. bind looks each
 * view up by id in a fixed order and stops at the first one that is absent. It then throws with
 * that view's resource name rather than returning a partial binding. Unlike the other bindings,
 * this one keeps no reference to the root view itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.alvelio.iShop.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_capture, the barcode screen's content.
 */
@SuppressWarnings("all")
public final class ActivityCaptureBinding {
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView analysisImageView;

  @NonNull
  public final View scanFrame;

  @NonNull
  public final View scanGuide;

  @NonNull
  public final View redLineView;

  @NonNull
  public final ListView scanListView;

  @NonNull
  public final Button listButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final Button settingButton;

  private ActivityCaptureBinding(@NonNull PreviewView previewView,
      @NonNull ImageView analysisImageView, @NonNull View scanFrame, @NonNull View scanGuide,
      @NonNull View redLineView, @NonNull ListView scanListView, @NonNull Button listButton,
      @NonNull Button scanButton, @NonNull Button settingButton) {
    this.previewView = previewView;
    this.analysisImageView = analysisImageView;
    this.scanFrame = scanFrame;
    this.scanGuide = scanGuide;
    this.redLineView = redLineView;
    this.scanListView = scanListView;
    this.listButton = listButton;
    this.scanButton = scanButton;
    this.settingButton = settingButton;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it always returns the layout's own root and not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      id = R.id.preview_view;
      // The cast assumes the view with this id is a PreviewView; a view of another type throws
      // ClassCastException here instead of the missing-view error.
      PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.analysis_image_view;
      ImageView analysisImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (analysisImageView == null) {
        break missingId;
      }

      id = R.id.scan_frame;
      View scanFrame = ViewBindings.findChildViewById(rootView, id);
      if (scanFrame == null) {
        break missingId;
      }

      id = R.id.scan_guide;
      View scanGuide = ViewBindings.findChildViewById(rootView, id);
      if (scanGuide == null) {
        break missingId;
      }

      id = R.id.red_line;
      View redLineView = ViewBindings.findChildViewById(rootView, id);
      if (redLineView == null) {
        break missingId;
      }

      id = R.id.scan_list;
      ListView scanListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (scanListView == null) {
        break missingId;
      }

      id = R.id.btn_list;
      Button listButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      Button scanButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      Button settingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups found a view, so every field of the
      // binding is non-null.
      return new ActivityCaptureBinding(previewView, analysisImageView, scanFrame, scanGuide,
          redLineView, scanListView, listButton, scanButton, settingButton);
    }
    // id still holds the last id tried, so for a layout without btn_list the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
