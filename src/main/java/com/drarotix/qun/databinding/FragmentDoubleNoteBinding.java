/*
 * Binds fragment_double_note, whose three children are included layouts, each wrapped in its own
 * nested binding rather than exposed as a raw view. bind finds each include by id under the root
 * and at once calls that layout's binding bind on it. A failure inside an include therefore
 * surfaces before the next include is even looked up. The outer binding is built only when all
 * three nested bindings exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentDoubleNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoteBottomBarLayoutBinding layoutBottom;

  @NonNull
  public final LayoutDoubleNoteListBinding layoutList;

  @NonNull
  public final LayoutFragmentDoubleNoteTopBinding layoutTop;

  private FragmentDoubleNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoteBottomBarLayoutBinding layoutBottom,
      @NonNull LayoutDoubleNoteListBinding layoutList,
      @NonNull LayoutFragmentDoubleNoteTopBinding layoutTop) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.layoutList = layoutList;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoubleNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_double_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleNoteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.layout_bottom;
      // The include is typed as a plain View and handed whole to NoteBottomBarLayoutBinding.bind,
      // and only the resulting binding is kept.
      View layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates directly instead of going through the
      // missingId path, so its message comes from the nested binding.
      NoteBottomBarLayoutBinding binding_layoutBottom = NoteBottomBarLayoutBinding.bind(layoutBottom);

      id = R.id.layout_list;
      View layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }
      LayoutDoubleNoteListBinding binding_layoutList = LayoutDoubleNoteListBinding.bind(layoutList);

      id = R.id.layout_top;
      View layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }
      LayoutFragmentDoubleNoteTopBinding binding_layoutTop = LayoutFragmentDoubleNoteTopBinding.bind(layoutTop);

      // The checks run in the order layout_bottom, layout_list, layout_top; if layout_list is
      // missing, id holds R.id.layout_list when the block is left and layout_top is never looked
      // up.
      return new FragmentDoubleNoteBinding((ConstraintLayout) rootView, binding_layoutBottom,
          binding_layoutList, binding_layoutTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
