/*
 * Connects the vote_card layout, whose root is a RelativeLayout, to a status button, a body
 * layout, three default item texts, a status tag text, a title and an AsyncImageView picture. The
 * inflate overloads inflate the layout detached, optionally add it to a parent, and then call
 * bind. bind looks up all eight children in a fixed order and stops at the first one absent,
 * throwing with that id's resource name. Otherwise the views go to the private constructor, and
 * the root is cast to RelativeLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Every field is final and non-null, and the only instances come from bind, after every required
 * view has been found.
 */
public final class VoteCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnVoteStatus;

  /**
   * An inner RelativeLayout found by id, separate from the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlVoteBody;

  @NonNull
  public final TextView tvVoteDefaultItem1;

  @NonNull
  public final TextView tvVoteDefaultItem2;

  @NonNull
  public final TextView tvVoteDefaultItem3;

  @NonNull
  public final TextView tvVoteStatusTagText;

  @NonNull
  public final TextView tvVoteTitle;

  /**
   * The view bound under vote_pic; its class must be AsyncImageView, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AsyncImageView votePic;

  private VoteCardBinding(@NonNull RelativeLayout rootView, @NonNull Button btnVoteStatus,
      @NonNull RelativeLayout rlVoteBody, @NonNull TextView tvVoteDefaultItem1,
      @NonNull TextView tvVoteDefaultItem2, @NonNull TextView tvVoteDefaultItem3,
      @NonNull TextView tvVoteStatusTagText, @NonNull TextView tvVoteTitle,
      @NonNull AsyncImageView votePic) {
    this.rootView = rootView;
    this.btnVoteStatus = btnVoteStatus;
    this.rlVoteBody = rlVoteBody;
    this.tvVoteDefaultItem1 = tvVoteDefaultItem1;
    this.tvVoteDefaultItem2 = tvVoteDefaultItem2;
    this.tvVoteDefaultItem3 = tvVoteDefaultItem3;
    this.tvVoteStatusTagText = tvVoteStatusTagText;
    this.tvVoteTitle = tvVoteTitle;
    this.votePic = votePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root has no parent until the caller adds it to a
   * hierarchy.
   */
  @NonNull
  public static VoteCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while always inflating with attachment off lets the inflater compute
    // layout parameters, and leaves the attachment decision to the flag below.
    View root = inflater.inflate(R.layout.vote_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first view missing in lookup order. For example, if tv_vote_default_item2 and
   * vote_pic are both absent, only tv_vote_default_item2 is reported.
   */
  @NonNull
  public static VoteCardBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the missing view's id. The only other way out is
    // the return at the end of the block.
    missingId: {
      id = R.id.btn_vote_status;
      Button btnVoteStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnVoteStatus == null) {
        break missingId;
      }

      id = R.id.rl_vote_body;
      RelativeLayout rlVoteBody = ViewBindings.findChildViewById(rootView, id);
      if (rlVoteBody == null) {
        break missingId;
      }

      id = R.id.tv_vote_default_item1;
      TextView tvVoteDefaultItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteDefaultItem1 == null) {
        break missingId;
      }

      id = R.id.tv_vote_default_item2;
      TextView tvVoteDefaultItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteDefaultItem2 == null) {
        break missingId;
      }

      id = R.id.tv_vote_default_item3;
      TextView tvVoteDefaultItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteDefaultItem3 == null) {
        break missingId;
      }

      id = R.id.tv_vote_status_tag_text;
      TextView tvVoteStatusTagText = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteStatusTagText == null) {
        break missingId;
      }

      id = R.id.tv_vote_title;
      TextView tvVoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteTitle == null) {
        break missingId;
      }

      id = R.id.vote_pic;
      AsyncImageView votePic = ViewBindings.findChildViewById(rootView, id);
      if (votePic == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. A root that is not a RelativeLayout still
      // throws ClassCastException here.
      return new VoteCardBinding((RelativeLayout) rootView, btnVoteStatus, rlVoteBody,
          tvVoteDefaultItem1, tvVoteDefaultItem2, tvVoteDefaultItem3, tvVoteStatusTagText,
          tvVoteTitle, votePic);
    }
    // The numeric id is turned into its full resource name, so the message shows which id in
    // vote_card failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
