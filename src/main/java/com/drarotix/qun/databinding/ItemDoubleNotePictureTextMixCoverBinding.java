/*
 * Binds the item_double_note_picture_text_mix_cover layout. The root ConstraintLayout also serves
 * as the clContent field, so only ll_iv_container and tv_title are looked up. inflate optionally
 * attaches the new view to parent and then calls bind. bind throws an exception naming the first
 * absent id rather than returning a partial holder.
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

public final class ItemDoubleNotePictureTextMixCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through clContent apply to the whole
   * item.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout llIvContainer;

  @NonNull
  public final TextView tvTitle;

  private ItemDoubleNotePictureTextMixCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull LinearLayout llIvContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.llIvContainer = llIvContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_double_note_picture_text_mix_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixCoverBinding bind(@NonNull View rootView) {
    // The root view itself is the content layout.
    ConstraintLayout clContent = (ConstraintLayout) rootView;

    // Breaks out with the id of the first required view that is missing.
    int id;
    // findChildViewById searches below rootView, not rootView itself, which is why clContent is
    // taken from the root directly instead of being looked up here. Because that cast comes first,
    // a non-ConstraintLayout root fails before any child lookup.
    missingId: {
      id = R.id.ll_iv_container;
      LinearLayout llIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIvContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and clContent are passed as the same object, so getRoot and clContent give back
      // one view.
      return new ItemDoubleNotePictureTextMixCoverBinding((ConstraintLayout) rootView, clContent,
          llIvContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
