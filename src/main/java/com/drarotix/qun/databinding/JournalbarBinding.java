/*
 * Wraps the journalbar layout, whose RelativeLayout root holds a bottom LinearLayout, five
 * RelativeLayout entries, five count TextViews and four plain Views. bind looks up fifteen
 * children in a fixed order and stops at the first one it cannot find with a NullPointerException
 * naming its id. If all are found, bind passes them and the root to the private constructor. The
 * inflate overloads only build the tree and delegate to bind. JournaldetailpageBinding calls bind
 * directly on an included copy of this layout. Every public field is final and set once, so a
 * binding always reflects the tree it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class JournalbarBinding implements ViewBinding {
  /**
   * The root RelativeLayout; rlRizhiBar below holds this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RelativeLayout beReadList;

  @NonNull
  public final RelativeLayout commentList;

  @NonNull
  public final RelativeLayout favList;

  @NonNull
  public final RelativeLayout forwardList;

  /**
   * Not a child view: bind stores the root itself here, so this field and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlRizhiBar;

  @NonNull
  public final RelativeLayout upList;

  @NonNull
  public final TextView tvBeReadCount;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvFavCount;

  @NonNull
  public final TextView tvForwardCount;

  @NonNull
  public final TextView tvUpCount;

  @NonNull
  public final View vDep1;

  @NonNull
  public final View vDep2;

  @NonNull
  public final View vDep3;

  @NonNull
  public final View vDep4;

  private JournalbarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull RelativeLayout beReadList, @NonNull RelativeLayout commentList,
      @NonNull RelativeLayout favList, @NonNull RelativeLayout forwardList,
      @NonNull RelativeLayout rlRizhiBar, @NonNull RelativeLayout upList,
      @NonNull TextView tvBeReadCount, @NonNull TextView tvCommentCount, @NonNull TextView tvFavCount,
      @NonNull TextView tvForwardCount, @NonNull TextView tvUpCount, @NonNull View vDep1,
      @NonNull View vDep2, @NonNull View vDep3, @NonNull View vDep4) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.beReadList = beReadList;
    this.commentList = commentList;
    this.favList = favList;
    this.forwardList = forwardList;
    this.rlRizhiBar = rlRizhiBar;
    this.upList = upList;
    this.tvBeReadCount = tvBeReadCount;
    this.tvCommentCount = tvCommentCount;
    this.tvFavCount = tvFavCount;
    this.tvForwardCount = tvForwardCount;
    this.tvUpCount = tvUpCount;
    this.vDep1 = vDep1;
    this.vDep2 = vDep2;
    this.vDep3 = vDep3;
    this.vDep4 = vDep4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A null parent combined with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.journalbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalbarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.ll_rizhi_bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.rl_be_read_list;
      RelativeLayout beReadList = ViewBindings.findChildViewById(rootView, id);
      if (beReadList == null) {
        break missingId;
      }

      id = R.id.rl_comment_list;
      RelativeLayout commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.rl_fav_list;
      RelativeLayout favList = ViewBindings.findChildViewById(rootView, id);
      if (favList == null) {
        break missingId;
      }

      id = R.id.rl_forward_list;
      RelativeLayout forwardList = ViewBindings.findChildViewById(rootView, id);
      if (forwardList == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it needs no null check and leaves id
      // unchanged. If the root is not a RelativeLayout, this cast throws ClassCastException, and
      // that happens only after the first five lookups succeed.
      RelativeLayout rlRizhiBar = (RelativeLayout) rootView;

      id = R.id.rl_up_list;
      RelativeLayout upList = ViewBindings.findChildViewById(rootView, id);
      if (upList == null) {
        break missingId;
      }

      id = R.id.tv_be_read_count;
      TextView tvBeReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBeReadCount == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_fav_count;
      TextView tvFavCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavCount == null) {
        break missingId;
      }

      id = R.id.tv_forward_count;
      TextView tvForwardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardCount == null) {
        break missingId;
      }

      id = R.id.tv_up_count;
      TextView tvUpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUpCount == null) {
        break missingId;
      }

      id = R.id.v_dep1;
      View vDep1 = ViewBindings.findChildViewById(rootView, id);
      if (vDep1 == null) {
        break missingId;
      }

      id = R.id.v_dep2;
      View vDep2 = ViewBindings.findChildViewById(rootView, id);
      if (vDep2 == null) {
        break missingId;
      }

      id = R.id.v_dep3;
      View vDep3 = ViewBindings.findChildViewById(rootView, id);
      if (vDep3 == null) {
        break missingId;
      }

      id = R.id.v_dep4;
      View vDep4 = ViewBindings.findChildViewById(rootView, id);
      if (vDep4 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout a second time for the private field, so rootView and
      // rlRizhiBar point to the same view.
      return new JournalbarBinding((RelativeLayout) rootView, bottomBar, beReadList, commentList,
          favList, forwardList, rlRizhiBar, upList, tvBeReadCount, tvCommentCount, tvFavCount,
          tvForwardCount, tvUpCount, vDep1, vDep2, vDep3, vDep4);
    }
    // For a missing divider the message ends in com.drarotix.qun:id/v_dep1. The message always
    // names the first missing id in lookup order, even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
