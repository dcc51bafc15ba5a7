/*
 * Wraps the double note list layout: a ConstraintLayout root holding an XnwBaseRecyclerView for
 * notes alongside layoutNo, the ivNo image and the tvNoContent text. inflate builds the tree
 * unattached, optionally adds it to the parent and hands it to bind. bind resolves ivNo, layoutNo,
 * noteRecyclerView and tvNoContent in that order, and a holder is returned only when all four are
 * found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XnwBaseRecyclerView;

public final class LayoutDoubleNoteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final LinearLayout layoutNo;

  @NonNull
  public final XnwBaseRecyclerView noteRecyclerView;

  @NonNull
  public final TextView tvNoContent;

  private LayoutDoubleNoteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNo, @NonNull LinearLayout layoutNo,
      @NonNull XnwBaseRecyclerView noteRecyclerView, @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.ivNo = ivNo;
    this.layoutNo = layoutNo;
    this.noteRecyclerView = noteRecyclerView;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDoubleNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDoubleNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_double_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDoubleNoteListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivNo;
      ImageView ivNo = ViewBindings.findChildViewById(rootView, id);
      if (ivNo == null) {
        break missingId;
      }

      id = R.id.layoutNo;
      LinearLayout layoutNo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNo == null) {
        break missingId;
      }

      // The lookup is typed as XnwBaseRecyclerView, so the view behind R.id.noteRecyclerView must
      // be that class or a subclass. The generic result of findChildViewById is cast on
      // assignment, and any other type throws ClassCastException.
      id = R.id.noteRecyclerView;
      XnwBaseRecyclerView noteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (noteRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout must match the layout's top element; getRoot then
      // returns the root with that type.
      return new LayoutDoubleNoteListBinding((ConstraintLayout) rootView, ivNo, layoutNo,
          noteRecyclerView, tvNoContent);
    }
    // Reached only after a break, with id left at the first absent view. For instance, a missing
    // layoutNo is reported even if tvNoContent is also absent, because the lookups stop at
    // layoutNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
