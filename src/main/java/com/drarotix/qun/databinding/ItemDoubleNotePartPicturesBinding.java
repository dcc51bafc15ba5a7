/*
 * Binds the item_double_note_part_pictures layout, whose root is a FrameLayout, exposing that root
 * again as container and one LinearLayout child found by id. inflate builds the tree and then
 * calls bind, which throws a NullPointerException naming ll_iv_container when that child is
 * absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemDoubleNotePartPicturesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llIvContainer;

  private ItemDoubleNotePartPicturesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout llIvContainer) {
    this.rootView = rootView;
    this.container = container;
    this.llIvContainer = llIvContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePartPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePartPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_double_note_part_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePartPicturesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast, not looked up, so container is always the same view as getRoot(); a root
      // that is not a FrameLayout throws ClassCastException here before any id is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ll_iv_container;
      LinearLayout llIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (llIvContainer == null) {
        break missingId;
      }

      return new ItemDoubleNotePartPicturesBinding((FrameLayout) rootView, container,
          llIvContainer);
    }
    // Only the ll_iv_container lookup can break out, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
