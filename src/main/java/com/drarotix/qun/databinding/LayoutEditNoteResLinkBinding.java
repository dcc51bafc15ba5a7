/*
 * Gives typed access to a small layout holding a delete ImageView and a link TextView. A caller
 * either inflates the layout through one of the inflate overloads, which end in bind, or passes an
 * existing view tree straight to bind. bind looks up both children by id before anything is built,
 * so a binding object, once returned, always holds non-null views and a ConstraintLayout root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEditNoteResLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView tvLink;

  private LayoutEditNoteResLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull TextView tvLink) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteResLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteResLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout parameters that suit that
    // parent; attaching happens in the next step, so a parent must be supplied whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_note_res_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResLinkBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so leaving the block early leaves id naming the view
    // that was not found; with btn_delete present and tv_link absent, the exception message names
    // tv_link.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      // The root is cast rather than checked, so a tree whose root is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view error.
      return new LayoutEditNoteResLinkBinding((ConstraintLayout) rootView, btnDelete, tvLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
