/*
 * Binds the item_double_note_picture_text_mix layout, holding its ConstraintLayout root plus the
 * ll_content, ll_iv_container and tv_content children. inflate creates the view without letting
 * the inflater attach it, optionally adds it to parent, and passes it to bind. bind searches for
 * the ids in the listed order and throws a NullPointerException naming the first one not found.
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

public final class ItemDoubleNotePictureTextMixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llIvContainer;

  @NonNull
  public final TextView tvContent;

  private ItemDoubleNotePictureTextMixBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llIvContainer,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.llIvContainer = llIvContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root, not parent, because the attach flag given to the inflater is
    // false. parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_double_note_picture_text_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere, as long as its root is a ConstraintLayout and all three
   * ids exist below it.
   */
  @NonNull
  public static ItemDoubleNotePictureTextMixBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_iv_container;
      LinearLayout llIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIvContainer == null) {
        break missingId;
      }

      // For example, if only tv_content were absent, the first two lookups pass, id holds
      // R.id.tv_content when the break fires, and the message names tv_content.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all three lookups found views. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ItemDoubleNotePictureTextMixBinding((ConstraintLayout) rootView, llContent,
          llIvContainer, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
