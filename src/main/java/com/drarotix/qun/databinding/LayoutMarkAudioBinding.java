/*
 * Binds the mark-audio layout, a ConstraintLayout root holding a button and a LinearLayout, to
 * typed fields. inflate loads the layout and passes the root to bind. bind must find both
 * children, btn_know first, before it casts the root and builds the binding, and otherwise throws
 * a NullPointerException naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMarkAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnKnow;

  /**
   * Unlike the student item bindings, this layout field is a child found by its id, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout layout;

  private LayoutMarkAudioBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnKnow,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.btnKnow = btnKnow;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarkAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the ConstraintLayout root as the returned view; attachToParent true then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_mark_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarkAudioBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // btn_know is checked first, so with both children missing the message names btn_know.
    missingId: {
      id = R.id.btn_know;
      Button btnKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new LayoutMarkAudioBinding((ConstraintLayout) rootView, btnKnow, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
