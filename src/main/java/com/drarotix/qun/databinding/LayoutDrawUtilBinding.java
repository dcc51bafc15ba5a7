/*
 * Binds the six image views of the layout_draw_util layout, whose root is a LinearLayout. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up every required id and
 * calls the private constructor only after all of them are found, so a binding never exists with a
 * missing view. Callers keep the binding and reach the views through its public fields, or the
 * root through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutDrawUtilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under id iv_draw; the other fields also drop the iv_ prefix and reorder words, so
   * trace names through bind before editing the XML.
   */
  @NonNull
  public final ImageView drawImage;

  @NonNull
  public final ImageView drawColor;

  @NonNull
  public final ImageView drawExpand;

  @NonNull
  public final ImageView drawSelectHandout;

  @NonNull
  public final ImageView drawUndo;

  @NonNull
  public final ImageView drawWidth;

  private LayoutDrawUtilBinding(@NonNull LinearLayout rootView, @NonNull ImageView drawImage,
      @NonNull ImageView drawColor, @NonNull ImageView drawExpand,
      @NonNull ImageView drawSelectHandout, @NonNull ImageView drawUndo,
      @NonNull ImageView drawWidth) {
    this.rootView = rootView;
    this.drawImage = drawImage;
    this.drawColor = drawColor;
    this.drawExpand = drawExpand;
    this.drawSelectHandout = drawSelectHandout;
    this.drawUndo = drawUndo;
    this.drawWidth = drawWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout params from a container and
   * the caller must add it somewhere.
   */
  @NonNull
  public static LayoutDrawUtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawUtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false here, so parent only supplies layout params and attaching
    // happens through addView below; attachToParent true with a null parent therefore fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.layout_draw_util, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawUtilBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Ids are checked in the listed order. If iv_draw and iv_draw_color exist but iv_draw_expand
    // does not, id stays at iv_draw_expand, the two views already found are dropped, and the
    // message names iv_draw_expand.
    missingId: {
      id = R.id.iv_draw;
      ImageView drawImage = ViewBindings.findChildViewById(rootView, id);
      if (drawImage == null) {
        break missingId;
      }

      id = R.id.iv_draw_color;
      ImageView drawColor = ViewBindings.findChildViewById(rootView, id);
      if (drawColor == null) {
        break missingId;
      }

      id = R.id.iv_draw_expand;
      ImageView drawExpand = ViewBindings.findChildViewById(rootView, id);
      if (drawExpand == null) {
        break missingId;
      }

      id = R.id.iv_draw_select_handout;
      ImageView drawSelectHandout = ViewBindings.findChildViewById(rootView, id);
      if (drawSelectHandout == null) {
        break missingId;
      }

      id = R.id.iv_draw_undo;
      ImageView drawUndo = ViewBindings.findChildViewById(rootView, id);
      if (drawUndo == null) {
        break missingId;
      }

      id = R.id.iv_draw_width;
      ImageView drawWidth = ViewBindings.findChildViewById(rootView, id);
      if (drawWidth == null) {
        break missingId;
      }

      // The cast holds only when the layout's root element is a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new LayoutDrawUtilBinding((LinearLayout) rootView, drawImage, drawColor, drawExpand,
          drawSelectHandout, drawUndo, drawWidth);
    }
    // getResourceName turns the int id into its package:type/entry name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
