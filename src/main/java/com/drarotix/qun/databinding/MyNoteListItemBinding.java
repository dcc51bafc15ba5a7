/*
 * Exposes five child views of the my_note_list_item layout under a LinearLayout root: an
 * AsyncImageView, an ImageView, a RelativeLayout and two TextViews. inflate builds the tree and,
 * if asked, adds it to a parent. Then bind resolves each id and stores the results in final public
 * fields, so the set of views cannot change after binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MyNoteListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivNoteImg;

  @NonNull
  public final ImageView ivVideoFlowIcon;

  @NonNull
  public final RelativeLayout rlNoteImg;

  @NonNull
  public final TextView tvNoteContext;

  @NonNull
  public final TextView tvNoteTitle;

  private MyNoteListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivNoteImg, @NonNull ImageView ivVideoFlowIcon,
      @NonNull RelativeLayout rlNoteImg, @NonNull TextView tvNoteContext,
      @NonNull TextView tvNoteTitle) {
    this.rootView = rootView;
    this.aivNoteImg = aivNoteImg;
    this.ivVideoFlowIcon = ivVideoFlowIcon;
    this.rlNoteImg = rlNoteImg;
    this.tvNoteContext = tvNoteContext;
    this.tvNoteTitle = tvNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNoteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNoteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent for layout parameters; the explicit addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.my_note_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNoteListItemBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The five lookups run in a fixed order. For example, if tv_note_context is missing, the
      // first three succeed, id ends as R.id.tv_note_context and the message names that resource;
      // tv_note_title is never looked up.
      id = R.id.aiv_note_img;
      AsyncImageView aivNoteImg = ViewBindings.findChildViewById(rootView, id);
      if (aivNoteImg == null) {
        break missingId;
      }

      id = R.id.iv_video_flow_icon;
      ImageView ivVideoFlowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlowIcon == null) {
        break missingId;
      }

      id = R.id.rl_note_img;
      RelativeLayout rlNoteImg = ViewBindings.findChildViewById(rootView, id);
      if (rlNoteImg == null) {
        break missingId;
      }

      id = R.id.tv_note_context;
      TextView tvNoteContext = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteContext == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      // Every reference passed here was checked non-null above, matching the @NonNull fields. Only
      // the cast of the root to LinearLayout can still fail.
      return new MyNoteListItemBinding((LinearLayout) rootView, aivNoteImg, ivVideoFlowIcon,
          rlNoteImg, tvNoteContext, tvNoteTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
