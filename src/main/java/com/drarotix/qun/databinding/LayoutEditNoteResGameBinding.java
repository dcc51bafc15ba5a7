/*
 * Binds the delete icon and name label of the layout_edit_note_res_game layout under a
 * ConstraintLayout root. It works the same way as the exam binding: inflate builds the tree, and
 * bind confirms btn_delete and tv_name before the private constructor stores them. Because those
 * ids are shared across layouts, lookups are limited to this binding's root view.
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

public final class LayoutEditNoteResGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under btn_delete within this root only, so other items using the same id do not clash.
   */
  @NonNull
  public final ImageView delete;

  @NonNull
  public final AppCompatTextView name;

  private LayoutEditNoteResGameBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutEditNoteResGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteResGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; only addView below does, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_note_res_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResGameBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // btn_delete is checked first; if it is missing, tv_name is never looked up and the message
    // names btn_delete.
    missingId: {
      id = R.id.btn_delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      // The found view is cast to AppCompatTextView on assignment, so a plain TextView under
      // tv_name would throw ClassCastException.
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to pass.
      return new LayoutEditNoteResGameBinding((ConstraintLayout) rootView, delete, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
