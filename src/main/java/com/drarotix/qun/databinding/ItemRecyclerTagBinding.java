/*
 * Binds the item_recycler_tag layout: a FrameLayout root holding a TagGroup and a TextView.
 * inflate builds the layout and hands it to bind. bind casts the root, finds the two children by
 * id, and returns the binding or throws naming the first missing view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

import me.gujun.android.taggroup.TagGroup;

public final class ItemRecyclerTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TagGroup tagGroupLarge;

  @NonNull
  public final TextView tvHint;

  private ItemRecyclerTagBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TagGroup tagGroupLarge,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.tagGroupLarge = tagGroupLarge;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching by the inflater, so the returned View is the FrameLayout root itself.
    View root = inflater.inflate(R.layout.item_recycler_tag, parent, false);
    // Needs a non-null parent; a null one throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The root itself fills the frameLayout field, so this cast runs before any lookup; a
      // non-FrameLayout root fails with ClassCastException even if children are missing.
      FrameLayout frameLayout = (FrameLayout) rootView;

      // If tag_group_large is absent the break reports it, and tv_hint is never searched.
      id = R.id.tag_group_large;
      TagGroup tagGroupLarge = ViewBindings.findChildViewById(rootView, id);
      if (tagGroupLarge == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field; both fields end up referring to
      // the same FrameLayout.
      return new ItemRecyclerTagBinding((FrameLayout) rootView, frameLayout, tagGroupLarge, tvHint);
    }
    // Only reachable via a break; the name of the missing id becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
