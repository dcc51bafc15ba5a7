/*
 * Binds the item_double_note_picture_text_mix_pause_after layout to a holder with its
 * ConstraintLayout root, two LinearLayouts and a TextView. inflate creates the view, adds it to
 * parent only when asked, and hands it to bind. bind checks ll_content_after,
 * ll_iv_container_after and tv_pause_after_content in that order and throws on the first one
 * missing, so every returned holder has all three.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemDoubleNotePictureTextMixPauseAfterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContentAfter;

  @NonNull
  public final LinearLayout llIvContainerAfter;

  @NonNull
  public final TextView tvPauseAfterContent;

  private ItemDoubleNotePictureTextMixPauseAfterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContentAfter, @NonNull LinearLayout llIvContainerAfter,
      @NonNull TextView tvPauseAfterContent) {
    this.rootView = rootView;
    this.llContentAfter = llContentAfter;
    this.llIvContainerAfter = llIvContainerAfter;
    this.tvPauseAfterContent = tvPauseAfterContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the caller must place
   * the returned root.
   */
  @NonNull
  public static ItemDoubleNotePictureTextMixPauseAfterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixPauseAfterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The addView below does the attaching
    // instead, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_double_note_picture_text_mix_pause_after, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixPauseAfterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every break leaves id at the lookup that failed, so the shared throw after the block reports
    // that id.
    missingId: {
      id = R.id.ll_content_after;
      LinearLayout llContentAfter = ViewBindings.findChildViewById(rootView, id);
      if (llContentAfter == null) {
        break missingId;
      }

      id = R.id.ll_iv_container_after;
      LinearLayout llIvContainerAfter = ViewBindings.findChildViewById(rootView, id);
      if (llIvContainerAfter == null) {
        break missingId;
      }

      id = R.id.tv_pause_after_content;
      TextView tvPauseAfterContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseAfterContent == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children are found, so a root of the
      // wrong type gives ClassCastException rather than the missing-view error.
      return new ItemDoubleNotePictureTextMixPauseAfterBinding((ConstraintLayout) rootView,
          llContentAfter, llIvContainerAfter, tvPauseAfterContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
