/*
 * Binds the item_curriculum_term layout, whose root is a LinearLayout, to six typed child views.
 * inflate builds the view tree and passes its root to bind, which looks up each child by id in a
 * fixed order. bind either builds the binding or throws, naming the first id it could not find.
 * Because of this, a constructed binding never holds a null view, and getRoot returns the same
 * root that bind received.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemCurriculumTermBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which is the accessor the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTerm;

  private ItemCurriculumTermBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEnd,
      @NonNull LinearLayout llStart, @NonNull ImageView rightImage, @NonNull TextView tvEnd,
      @NonNull TextView tvStart, @NonNull TextView tvTerm) {
    this.rootView = rootView;
    this.llEnd = llEnd;
    this.llStart = llStart;
    this.rightImage = rightImage;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
    this.tvTerm = tvTerm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurriculumTermBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurriculumTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false so the root view, not the parent, comes back for bind. The
    // parent is still passed so the root's layout params can be built from it. Attaching happens
    // by hand below, so attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_curriculum_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurriculumTermBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_end;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_term;
      TextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      // The cast requires the layout's outermost view to be a LinearLayout; any other root class
      // makes bind throw ClassCastException.
      return new ItemCurriculumTermBinding((LinearLayout) rootView, llEnd, llStart, rightImage,
          tvEnd, tvStart, tvTerm);
    }
    // Reached only through a break, so id is the first lookup that failed; lookups after it were
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
