/*
 * Gives typed access to the LinearLayout root and the two LinearLayout options, ll01 and ll02, of
 * the note-mode selection pop dialog layout. inflate builds the tree unattached, optionally adds
 * it to the parent, then calls bind, which resolves ll_01 before ll_02.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCourseNoteModeSelectPopDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll01;

  @NonNull
  public final LinearLayout ll02;

  private LayoutCourseNoteModeSelectPopDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ll01, @NonNull LinearLayout ll02) {
    this.rootView = rootView;
    this.ll01 = ll01;
    this.ll02 = ll02;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseNoteModeSelectPopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseNoteModeSelectPopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_course_note_mode_select_pop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseNoteModeSelectPopDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If ll_01 is found but ll_02 is not, the break leaves id at R.id.ll_02, so the exception
    // names the second view. The first absent view in lookup order is always the one reported.
    missingId: {
      id = R.id.ll_01;
      LinearLayout ll01 = ViewBindings.findChildViewById(rootView, id);
      if (ll01 == null) {
        break missingId;
      }

      id = R.id.ll_02;
      LinearLayout ll02 = ViewBindings.findChildViewById(rootView, id);
      if (ll02 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutCourseNoteModeSelectPopDialogBinding((LinearLayout) rootView, ll01, ll02);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
