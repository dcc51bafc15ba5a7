/*
 * Binds the delete icon and name label of the layout_edit_note_res_exam layout under a
 * ConstraintLayout root. inflate produces the tree, and bind checks both ids before constructing
 * the binding. The ids btn_delete and tv_name also appear in the other resource bindings, but each
 * binding looks them up only inside its own root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEditNoteResExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from btn_delete, which is also used by the audio, game and image layouts.
   */
  @NonNull
  public final ImageView delete;

  @NonNull
  public final AppCompatTextView name;

  private LayoutEditNoteResExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delete, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.delete = delete;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteResExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteResExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the view is attached by addView below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_note_res_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResExamBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // If btn_delete is present but tv_name is not, id ends as tv_name and the exception names it.
    missingId: {
      id = R.id.btn_delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      // tv_name is typed as AppCompatTextView here but as TextView in the audio binding, so each
      // layout's declared class decides the field type.
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casts the root, so this binding needs a ConstraintLayout at the top of the layout.
      return new LayoutEditNoteResExamBinding((ConstraintLayout) rootView, delete, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
