/*
 * Binds fragment_double_note_other: six direct views plus one included list layout wrapped in
 * LayoutDoubleNoteListBinding. bind checks the seven ids in a fixed order and builds the nested
 * binding as soon as the include is found. The outer binding is constructed only after every
 * lookup succeeds, and the first absent id ends binding with a NullPointerException carrying its
 * resource name.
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

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;

public final class FragmentDoubleNoteOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final BLTextView btnInsert;

  @NonNull
  public final BLTextView btnReplace;

  /**
   * This shares the name layoutBottom with the field in FragmentDoubleNoteBinding, but here it is
   * a plain BLConstraintLayout found directly, not a nested binding.
   */
  @NonNull
  public final BLConstraintLayout layoutBottom;

  /**
   * This is the only nested binding in this class, built from the view with id layout_list.
   */
  @NonNull
  public final LayoutDoubleNoteListBinding layoutList;

  @NonNull
  public final BLLinearLayout layoutName;

  @NonNull
  public final TextView tvName;

  private FragmentDoubleNoteOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull BLTextView btnInsert, @NonNull BLTextView btnReplace,
      @NonNull BLConstraintLayout layoutBottom, @NonNull LayoutDoubleNoteListBinding layoutList,
      @NonNull BLLinearLayout layoutName, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnInsert = btnInsert;
    this.btnReplace = btnReplace;
    this.layoutBottom = layoutBottom;
    this.layoutList = layoutList;
    this.layoutName = layoutName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoubleNoteOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleNoteOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_double_note_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleNoteOtherBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btn_close;
      // findChildViewById is generic, so this assignment casts the found view to ImageView; a view
      // of another class carrying this id throws ClassCastException here instead of reaching
      // missingId.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_insert;
      BLTextView btnInsert = ViewBindings.findChildViewById(rootView, id);
      if (btnInsert == null) {
        break missingId;
      }

      id = R.id.btn_replace;
      BLTextView btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      BLConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_list;
      View layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }
      // This runs before layout_name and tv_name are looked up, so an exception thrown inside this
      // nested bind surfaces even when those later views are also missing.
      LayoutDoubleNoteListBinding binding_layoutList = LayoutDoubleNoteListBinding.bind(layoutList);

      id = R.id.layout_name;
      BLLinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new FragmentDoubleNoteOtherBinding((ConstraintLayout) rootView, btnClose, btnInsert,
          btnReplace, layoutBottom, binding_layoutList, layoutName, tvName);
    }
    // Example: with btn_close, btn_insert and btn_replace present but layout_bottom absent, id
    // equals R.id.layout_bottom here, and the exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
