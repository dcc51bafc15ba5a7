/*
 * Binds the item_double_note_picture_text_mix_bak_note layout to a holder exposing two
 * LinearLayouts and two TextViews under a ConstraintLayout root. Callers either inflate, which
 * always runs bind on the new root, or call bind on an existing view. bind looks up the four ids
 * in a fixed order and throws on the first absent one, so a returned holder always has all four
 * references set.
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

public final class ItemDoubleNotePictureTextMixBakNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBakRootContent;

  @NonNull
  public final LinearLayout llIvContainer;

  @NonNull
  public final TextView tvBakNoteContent;

  @NonNull
  public final TextView tvBakNoteTitle;

  /**
   * Private. Only bind calls it, after each argument has passed its null check.
   */
  private ItemDoubleNotePictureTextMixBakNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBakRootContent, @NonNull LinearLayout llIvContainer,
      @NonNull TextView tvBakNoteContent, @NonNull TextView tvBakNoteTitle) {
    this.rootView = rootView;
    this.llBakRootContent = llBakRootContent;
    this.llIvContainer = llIvContainer;
    this.tvBakNoteContent = tvBakNoteContent;
    this.tvBakNoteTitle = tvBakNoteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixBakNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the view is added to parent before bind runs, so a bind failure
   * leaves it attached. parent must then be non-null.
   */
  @NonNull
  public static ItemDoubleNotePictureTextMixBakNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_double_note_picture_text_mix_bak_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePictureTextMixBakNoteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookup order fixes which id is reported. If both ll_iv_container and tv_bak_note_title
    // were absent, the error names ll_iv_container, because it is searched first.
    missingId: {
      id = R.id.ll_bak_root_content;
      LinearLayout llBakRootContent = ViewBindings.findChildViewById(rootView, id);
      if (llBakRootContent == null) {
        break missingId;
      }

      id = R.id.ll_iv_container;
      LinearLayout llIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIvContainer == null) {
        break missingId;
      }

      id = R.id.tv_bak_note_content;
      TextView tvBakNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBakNoteContent == null) {
        break missingId;
      }

      id = R.id.tv_bak_note_title;
      TextView tvBakNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBakNoteTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root throws ClassCastException only
      // once all four children are found.
      return new ItemDoubleNotePictureTextMixBakNoteBinding((ConstraintLayout) rootView,
          llBakRootContent, llIvContainer, tvBakNoteContent, tvBakNoteTitle);
    }
    // Resolves the failing id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
