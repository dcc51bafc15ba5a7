/*
 * Wraps the journaldetailpage layout, whose FrameLayout root holds a comment ListView, a video
 * layout, RelativeLayout entries with their TextViews, and two included sub-layouts. bind looks up
 * each required child in order. For the two includes it finds the include's root by id and then
 * hands it to JournalbarBinding.bind or NoticeSentBarBinding.bind, keeping the nested binding
 * instead of the raw view. The first id that cannot be found ends the search with a
 * NullPointerException naming it. Otherwise the private constructor stores everything in final
 * public fields. The inflate overloads build the tree and delegate to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

public final class JournaldetailpageBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout; bind casts it only at the end, after all lookups have
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView commentListView;

  @NonNull
  public final RelativeLayout homeItem;

  /**
   * A nested binding over the included journalbar tree, so its parts are reached as
   * rlBar.tvUpCount and the like, and its root as rlBar.getRoot().
   */
  @NonNull
  public final JournalbarBinding rlBar;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final RelativeLayout rlComment;

  @NonNull
  public final RelativeLayout rlCopy;

  @NonNull
  public final RelativeLayout rlFav;

  @NonNull
  public final RelativeLayout rlForward;

  @NonNull
  public final RelativeLayout rlMore;

  /**
   * A nested binding built by NoticeSentBarBinding.bind from the view found under
   * rl_notice_sent_bar.
   */
  @NonNull
  public final NoticeSentBarBinding rlNoticeSentBar;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlYizan;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvFav;

  @NonNull
  public final TextView tvForward;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNextWeibo;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYizan;

  @NonNull
  public final MyVideoLayout vlVideoPlayer;

  private JournaldetailpageBinding(@NonNull FrameLayout rootView,
      @NonNull ListView commentListView, @NonNull RelativeLayout homeItem,
      @NonNull JournalbarBinding rlBar, @NonNull RelativeLayout rlChat,
      @NonNull RelativeLayout rlComment, @NonNull RelativeLayout rlCopy,
      @NonNull RelativeLayout rlFav, @NonNull RelativeLayout rlForward,
      @NonNull RelativeLayout rlMore, @NonNull NoticeSentBarBinding rlNoticeSentBar,
      @NonNull RelativeLayout rlTop, @NonNull RelativeLayout rlYizan, @NonNull TextView tvChat,
      @NonNull TextView tvComment, @NonNull TextView tvCopy, @NonNull TextView tvFav,
      @NonNull TextView tvForward, @NonNull TextView tvMore, @NonNull TextView tvNextWeibo,
      @NonNull TextView tvOperation, @NonNull TextView tvTitle, @NonNull TextView tvYizan,
      @NonNull MyVideoLayout vlVideoPlayer) {
    this.rootView = rootView;
    this.commentListView = commentListView;
    this.homeItem = homeItem;
    this.rlBar = rlBar;
    this.rlChat = rlChat;
    this.rlComment = rlComment;
    this.rlCopy = rlCopy;
    this.rlFav = rlFav;
    this.rlForward = rlForward;
    this.rlMore = rlMore;
    this.rlNoticeSentBar = rlNoticeSentBar;
    this.rlTop = rlTop;
    this.rlYizan = rlYizan;
    this.tvChat = tvChat;
    this.tvComment = tvComment;
    this.tvCopy = tvCopy;
    this.tvFav = tvFav;
    this.tvForward = tvForward;
    this.tvMore = tvMore;
    this.tvNextWeibo = tvNextWeibo;
    this.tvOperation = tvOperation;
    this.tvTitle = tvTitle;
    this.tvYizan = tvYizan;
    this.vlVideoPlayer = vlVideoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournaldetailpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournaldetailpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; the view is attached below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.journaldetailpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournaldetailpageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.comment_listview;
      ListView commentListView = ViewBindings.findChildViewById(rootView, id);
      if (commentListView == null) {
        break missingId;
      }

      id = R.id.linear_homeitem;
      RelativeLayout homeItem = ViewBindings.findChildViewById(rootView, id);
      if (homeItem == null) {
        break missingId;
      }

      id = R.id.rl_bar;
      // Typed as a plain View because only the nested binding is kept; JournalbarBinding.bind then
      // casts it to RelativeLayout and checks the children inside it.
      View rlBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBar == null) {
        break missingId;
      }
      // A failure inside the include comes from JournalbarBinding.bind. The message then names the
      // inner id, for example com.drarotix.qun:id/tv_up_count, not rl_bar, and the lookups after
      // this point never run.
      JournalbarBinding binding_rlBar = JournalbarBinding.bind(rlBar);

      id = R.id.rl_chat;
      RelativeLayout rlChat = ViewBindings.findChildViewById(rootView, id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.rl_comment;
      RelativeLayout rlComment = ViewBindings.findChildViewById(rootView, id);
      if (rlComment == null) {
        break missingId;
      }

      id = R.id.rl_copy;
      RelativeLayout rlCopy = ViewBindings.findChildViewById(rootView, id);
      if (rlCopy == null) {
        break missingId;
      }

      id = R.id.rl_fav;
      RelativeLayout rlFav = ViewBindings.findChildViewById(rootView, id);
      if (rlFav == null) {
        break missingId;
      }

      id = R.id.rl_forward;
      RelativeLayout rlForward = ViewBindings.findChildViewById(rootView, id);
      if (rlForward == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.rl_notice_sent_bar;
      View rlNoticeSentBar = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeSentBar == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any exception it throws comes
      // before the checks from rl_top onward.
      NoticeSentBarBinding binding_rlNoticeSentBar = NoticeSentBarBinding.bind(rlNoticeSentBar);

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_yizan;
      RelativeLayout rlYizan = ViewBindings.findChildViewById(rootView, id);
      if (rlYizan == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_fav;
      TextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      id = R.id.tv_forward;
      TextView tvForward = ViewBindings.findChildViewById(rootView, id);
      if (tvForward == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_next_weibo;
      TextView tvNextWeibo = ViewBindings.findChildViewById(rootView, id);
      if (tvNextWeibo == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yizan;
      TextView tvYizan = ViewBindings.findChildViewById(rootView, id);
      if (tvYizan == null) {
        break missingId;
      }

      id = R.id.vl_video_player;
      MyVideoLayout vlVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vlVideoPlayer == null) {
        break missingId;
      }

      // The nested bindings go in the slots for rlBar and rlNoticeSentBar, not the raw include
      // roots. Argument order must match the constructor, since many neighbouring parameters share
      // a type and a swap would still compile.
      return new JournaldetailpageBinding((FrameLayout) rootView, commentListView, homeItem,
          binding_rlBar, rlChat, rlComment, rlCopy, rlFav, rlForward, rlMore, binding_rlNoticeSentBar,
          rlTop, rlYizan, tvChat, tvComment, tvCopy, tvFav, tvForward, tvMore, tvNextWeibo,
          tvOperation, tvTitle, tvYizan, vlVideoPlayer);
    }
    // For a missing player the message ends in com.drarotix.qun:id/vl_video_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
