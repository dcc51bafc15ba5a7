/*
 * Holds direct references to the views of the fragment_note_and_other layout so callers can reach
 * them without repeated lookups. Callers either use an inflate overload, which builds the tree and
 * hands it to bind, or call bind on a tree they already have. bind looks up five child views by
 * id. It throws a NullPointerException naming the first id that is absent, and otherwise passes
 * all five to the private constructor. getRoot returns the FrameLayout at the top of the tree.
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

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentNoteAndOtherBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts it to FrameLayout, so the layout's root must be one or a
   * ClassCastException follows.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView ivAvatar;

  @NonNull
  public final FrameLayout layoutMy;

  @NonNull
  public final FrameLayout layoutOther;

  @NonNull
  public final BLLinearLayout layoutOtherPerson;

  /**
   * Bound from id tv_name_01.
   */
  @NonNull
  public final TextView tvName01;

  private FragmentNoteAndOtherBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView ivAvatar, @NonNull FrameLayout layoutMy,
      @NonNull FrameLayout layoutOther, @NonNull BLLinearLayout layoutOtherPerson,
      @NonNull TextView tvName01) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutMy = layoutMy;
    this.layoutOther = layoutOther;
    this.layoutOtherPerson = layoutOtherPerson;
    this.tvName01 = tvName01;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteAndOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteAndOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; attaching is done below only when attachToParent is true, and then parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_note_and_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteAndOtherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so when several ids are absent the error names the earliest;
    // with iv_avatar and layout_my both missing, iv_avatar is reported.
    missingId: {
      id = R.id.iv_avatar;
      AsyncImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_my;
      FrameLayout layoutMy = ViewBindings.findChildViewById(rootView, id);
      if (layoutMy == null) {
        break missingId;
      }

      id = R.id.layout_other;
      FrameLayout layoutOther = ViewBindings.findChildViewById(rootView, id);
      if (layoutOther == null) {
        break missingId;
      }

      id = R.id.layout_other_person;
      BLLinearLayout layoutOtherPerson = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherPerson == null) {
        break missingId;
      }

      id = R.id.tv_name_01;
      TextView tvName01 = ViewBindings.findChildViewById(rootView, id);
      if (tvName01 == null) {
        break missingId;
      }

      return new FragmentNoteAndOtherBinding((FrameLayout) rootView, ivAvatar, layoutMy,
          layoutOther, layoutOtherPerson, tvName01);
    }
    // Turns the numeric id into its resource name so the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
