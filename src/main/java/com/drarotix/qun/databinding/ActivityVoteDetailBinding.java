/*
 * Holds typed references to the views of the activity_vote_detail layout, so callers skip repeated
 * id lookups. Either inflate overload builds the tree from that layout and hands its root to bind.
 * bind can also be called on a tree that already exists. It resolves each child by id, wraps the
 * two included sub-layouts in their own binding types, and passes everything to the private
 * constructor. If any required id is absent, bind throws instead of returning a partly filled
 * object, so every public field is non-null once an instance exists.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityVoteDetailBinding implements ViewBinding {
  /**
   * The top of the tree, kept private and exposed only through getRoot; it is typed RelativeLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a raw view: bind wraps the view found under brick_rt_weibo_item_tag in its own binding
   * type, and callers reach that sub-layout's views through it.
   */
  @NonNull
  public final BrickRtWeiboItemTagBinding rtWeiboItemTag;

  @NonNull
  public final BrickWeiboItemTagBinding weiboItemTag;

  @NonNull
  public final ImageView btnMoreL;

  @NonNull
  public final ImageView btnMoreR;

  /**
   * Declared as the app's FontSizeTextView, so the layout must use that class for btn_vote, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FontSizeTextView btnVote;

  @NonNull
  public final RelativeLayout linearHomeitem;

  @NonNull
  public final LinearLayout llGridviewFather;

  @NonNull
  public final LinearLayout llVoteItems;

  @NonNull
  public final LinearLayout llVotedMembers;

  @NonNull
  public final RelativeLayout rlBtnVote;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvKill;

  @NonNull
  public final TextView tvRecover;

  @NonNull
  public final TextView tvSingleOrMulti;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTimeStamp;

  @NonNull
  public final TextView tvVoteStatus;

  @NonNull
  public final TextView tvVoteTitle;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the body only stores the references.
   */
  private ActivityVoteDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull BrickRtWeiboItemTagBinding rtWeiboItemTag,
      @NonNull BrickWeiboItemTagBinding weiboItemTag, @NonNull ImageView btnMoreL,
      @NonNull ImageView btnMoreR, @NonNull FontSizeTextView btnVote,
      @NonNull RelativeLayout linearHomeitem, @NonNull LinearLayout llGridviewFather,
      @NonNull LinearLayout llVoteItems, @NonNull LinearLayout llVotedMembers,
      @NonNull RelativeLayout rlBtnVote, @NonNull RelativeLayout rlTitle,
      @NonNull ScrollView svContainer, @NonNull TextView tvKill, @NonNull TextView tvRecover,
      @NonNull TextView tvSingleOrMulti, @NonNull TextView tvTicket, @NonNull TextView tvTimeStamp,
      @NonNull TextView tvVoteStatus, @NonNull TextView tvVoteTitle) {
    this.rootView = rootView;
    this.rtWeiboItemTag = rtWeiboItemTag;
    this.weiboItemTag = weiboItemTag;
    this.btnMoreL = btnMoreL;
    this.btnMoreR = btnMoreR;
    this.btnVote = btnVote;
    this.linearHomeitem = linearHomeitem;
    this.llGridviewFather = llGridviewFather;
    this.llVoteItems = llVoteItems;
    this.llVotedMembers = llVotedMembers;
    this.rlBtnVote = rlBtnVote;
    this.rlTitle = rlTitle;
    this.svContainer = svContainer;
    this.tvKill = tvKill;
    this.tvRecover = tvRecover;
    this.tvSingleOrMulti = tvSingleOrMulti;
    this.tvTicket = tvTicket;
    this.tvTimeStamp = tvTimeStamp;
    this.tvVoteStatus = tvVoteStatus;
    this.tvVoteTitle = tvVoteTitle;
  }

  /**
   * Narrows the interface's View return to RelativeLayout, so callers can use layout-specific
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root gets no container layout params and stays detached until the caller
   * adds it, for example through setContentView.
   */
  @NonNull
  public static ActivityVoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout params and the
   * call returns the layout root itself, which bind needs for its cast. The root is then added by
   * hand when asked. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityVoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vote_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoteDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that came back null.
    int id;
    // Each step sets id and then breaks out on null, so reaching the return means all lookups
    // succeeded. Lookups run in a fixed order, so when several views are absent only the first one
    // is reported.
    missingId: {
      id = R.id.brick_rt_weibo_item_tag;
      // findChildViewById searches the views below rootView rather than matching rootView itself.
      View brickRtWeiboItemTag = ViewBindings.findChildViewById(rootView, id);
      if (brickRtWeiboItemTag == null) {
        break missingId;
      }
      BrickRtWeiboItemTagBinding binding_brickRtWeiboItemTag = BrickRtWeiboItemTagBinding.bind(brickRtWeiboItemTag);

      id = R.id.brick_weibo_item_tag;
      View brickWeiboItemTag = ViewBindings.findChildViewById(rootView, id);
      if (brickWeiboItemTag == null) {
        break missingId;
      }
      BrickWeiboItemTagBinding binding_brickWeiboItemTag = BrickWeiboItemTagBinding.bind(brickWeiboItemTag);

      id = R.id.btn_more_l;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException here instead of taking the null break.
      ImageView btnMoreL = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreL == null) {
        break missingId;
      }

      id = R.id.btn_more_r;
      ImageView btnMoreR = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreR == null) {
        break missingId;
      }

      id = R.id.btn_vote;
      FontSizeTextView btnVote = ViewBindings.findChildViewById(rootView, id);
      if (btnVote == null) {
        break missingId;
      }

      id = R.id.linear_homeitem;
      RelativeLayout linearHomeitem = ViewBindings.findChildViewById(rootView, id);
      if (linearHomeitem == null) {
        break missingId;
      }

      id = R.id.ll_gridview_father;
      LinearLayout llGridviewFather = ViewBindings.findChildViewById(rootView, id);
      if (llGridviewFather == null) {
        break missingId;
      }

      id = R.id.ll_vote_items;
      LinearLayout llVoteItems = ViewBindings.findChildViewById(rootView, id);
      if (llVoteItems == null) {
        break missingId;
      }

      id = R.id.ll_voted_members;
      LinearLayout llVotedMembers = ViewBindings.findChildViewById(rootView, id);
      if (llVotedMembers == null) {
        break missingId;
      }

      id = R.id.rl_btn_vote;
      RelativeLayout rlBtnVote = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnVote == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_kill;
      TextView tvKill = ViewBindings.findChildViewById(rootView, id);
      if (tvKill == null) {
        break missingId;
      }

      id = R.id.tv_recover;
      TextView tvRecover = ViewBindings.findChildViewById(rootView, id);
      if (tvRecover == null) {
        break missingId;
      }

      id = R.id.tv_single_or_multi;
      TextView tvSingleOrMulti = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleOrMulti == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvTicket == null) {
        break missingId;
      }

      id = R.id.tv_time_stamp;
      TextView tvTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStamp == null) {
        break missingId;
      }

      id = R.id.tv_vote_status;
      TextView tvVoteStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteStatus == null) {
        break missingId;
      }

      id = R.id.tv_vote_title;
      TextView tvVoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; a root of any other class
      // throws ClassCastException before any binding is built.
      return new ActivityVoteDetailBinding((RelativeLayout) rootView, binding_brickRtWeiboItemTag,
          binding_brickWeiboItemTag, btnMoreL, btnMoreR, btnVote, linearHomeitem, llGridviewFather,
          llVoteItems, llVotedMembers, rlBtnVote, rlTitle, svContainer, tvKill, tvRecover,
          tvSingleOrMulti, tvTicket, tvTimeStamp, tvVoteStatus, tvVoteTitle);
    }
    // Turns the numeric id left by the failed step into its full resource name in package:id/entry
    // form, so the message names the absent view, for example tv_kill.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view ends in an exception rather than a null return, so callers get either a
    // complete binding or nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
