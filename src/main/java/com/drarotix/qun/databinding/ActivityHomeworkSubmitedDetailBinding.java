/*
 * Binds activity_homework_submited_detail, a LinearLayout root containing an AppBarLayout, a
 * CoordinatorLayout, two ImageButtons, a NestedScrollView, an XRecyclerView, a RelativeLayout, a
 * SubmitedView, two TextViews and a MyVideoLayout. Both inflate overloads produce the tree and
 * pass it to bind, which looks up eleven children one at a time and stops at the first one that is
 * absent. The instance is built only when all eleven are found, and its fields stay fixed after
 * that. getRoot returns the LinearLayout for the caller to install as content.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.fragment.SubmitedView;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

public final class ActivityHomeworkSubmitedDetailBinding implements ViewBinding {
  /**
   * A private root reference; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CoordinatorLayout coordinatortablayout;

  @NonNull
  public final ImageButton ibMenuComment;

  @NonNull
  public final ImageButton ivMenu;

  @NonNull
  public final NestedScrollView nestedscrollView;

  @NonNull
  public final XRecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SubmitedView submiedView;

  @NonNull
  public final TextView tvModifyWork;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final MyVideoLayout vlVideoPlayer;

  /**
   * The parameter order must match the return statement in bind. Swapping parameters of the same
   * type, such as ibMenuComment and ivMenu or tvModifyWork and tvReview, still compiles but binds
   * the wrong view.
   */
  private ActivityHomeworkSubmitedDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CoordinatorLayout coordinatortablayout,
      @NonNull ImageButton ibMenuComment, @NonNull ImageButton ivMenu,
      @NonNull NestedScrollView nestedscrollView, @NonNull XRecyclerView recyclerview,
      @NonNull RelativeLayout rlTitle, @NonNull SubmitedView submiedView,
      @NonNull TextView tvModifyWork, @NonNull TextView tvReview,
      @NonNull MyVideoLayout vlVideoPlayer) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.coordinatortablayout = coordinatortablayout;
    this.ibMenuComment = ibMenuComment;
    this.ivMenu = ivMenu;
    this.nestedscrollView = nestedscrollView;
    this.recyclerview = recyclerview;
    this.rlTitle = rlTitle;
    this.submiedView = submiedView;
    this.tvModifyWork = tvModifyWork;
    this.tvReview = tvReview;
    this.vlVideoPlayer = vlVideoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeworkSubmitedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this form when no parent container exists yet; the root is neither attached nor given
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeworkSubmitedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in the inflater call and the addView branch below does the
    // attaching, so the returned root is the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.activity_homework_submited_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeworkSubmitedDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Each lookup sets id before searching, so at the break id names the view that was not found;
    // views after it are never looked up.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, so these views can sit at any depth under the
      // root, not only as direct children.
      id = R.id.coordinatortablayout;
      CoordinatorLayout coordinatortablayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatortablayout == null) {
        break missingId;
      }

      id = R.id.ib_menu_comment;
      ImageButton ibMenuComment = ViewBindings.findChildViewById(rootView, id);
      if (ibMenuComment == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageButton ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.nestedscrollView;
      NestedScrollView nestedscrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedscrollView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      XRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The lookup is typed as SubmitedView; a view of another class under this id causes a
      // ClassCastException, not a missing-view error.
      id = R.id.submiedView;
      SubmitedView submiedView = ViewBindings.findChildViewById(rootView, id);
      if (submiedView == null) {
        break missingId;
      }

      id = R.id.tv_modify_work;
      TextView tvModifyWork = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyWork == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.vl_video_player;
      MyVideoLayout vlVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vlVideoPlayer == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Only the first is the cast root,
      // and it throws ClassCastException if it is not a LinearLayout.
      return new ActivityHomeworkSubmitedDetailBinding((LinearLayout) rootView, appbarlayout,
          coordinatortablayout, ibMenuComment, ivMenu, nestedscrollView, recyclerview, rlTitle,
          submiedView, tvModifyWork, tvReview, vlVideoPlayer);
    }
    // Converts the numeric id to its resource name, for example
    // com.drarotix.qun:id/vl_video_player if the video layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
