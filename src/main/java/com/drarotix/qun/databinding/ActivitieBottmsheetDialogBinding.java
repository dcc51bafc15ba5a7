/*
 * Holds direct references to the views of the activitie_bottmsheet_dialog layout: a LinearLayout
 * root holding an inner LinearLayout container and two buttons. Both inflate overloads hand the
 * new tree to bind, which finds the three children by id in order and builds the holder only when
 * all are present. The holder fills nothing into the container and sets no listeners; it only
 * exposes the views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivitieBottmsheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContentView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button labelButton;

  private ActivitieBottmsheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContentView, @NonNull Button cancelButton,
      @NonNull Button labelButton) {
    this.rootView = rootView;
    this.bottomContentView = bottomContentView;
    this.cancelButton = cancelButton;
    this.labelButton = labelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitieBottmsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitieBottmsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; addView attaches afterwards, and a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activitie_bottmsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitieBottmsheetDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The inner container is found under bottomContentView, an id separate from the root's, so
      // the root itself is never returned for this field.
      id = R.id.bottomContentView;
      LinearLayout bottomContentView = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentView == null) {
        break missingId;
      }

      // The cancel button is found under btn_action_cannel; the id must stay spelled this way to
      // match the layout.
      id = R.id.btn_action_cannel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_label;
      Button labelButton = ViewBindings.findChildViewById(rootView, id);
      if (labelButton == null) {
        break missingId;
      }

      // All three views were found; the root cast throws ClassCastException for a non-LinearLayout
      // view.
      return new ActivitieBottmsheetDialogBinding((LinearLayout) rootView, bottomContentView,
          cancelButton, labelButton);
    }
    // id holds the first missing id, for example btn_label when only the label button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
