/*
 * Binds the fragment_item_note layout, giving typed access to an empty-state text, a
 * RelativeLayout and an XRecyclerView under a FrameLayout root. Inflation goes through inflate,
 * which defers to bind. bind looks the three children up in a fixed order and either returns one
 * holder with final fields or throws naming the absent ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentItemNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final RelativeLayout frameView;

  @NonNull
  public final XRecyclerView list;

  private FragmentItemNoteBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTxt,
      @NonNull RelativeLayout frameView, @NonNull XRecyclerView list) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.frameView = frameView;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container layout parameters to apply, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemNoteBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run empty_txt, frame_view, list. If both frame_view and list were missing, only
    // frame_view would be named, because the break happens at the first null.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.frame_view;
      RelativeLayout frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.list;
      XRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; a root of another type raises
      // ClassCastException here instead of the missing-view error.
      return new FragmentItemNoteBinding((FrameLayout) rootView, emptyTxt, frameView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
