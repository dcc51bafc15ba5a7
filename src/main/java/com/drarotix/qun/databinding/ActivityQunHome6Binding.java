/*
 * Binds the group home screen, exposing its top and bottom bars, its main and search frames, its
 * status text and a nested mask binding as typed fields. Both inflate methods build the root and
 * call bind. bind resolves the ten required children one by one and stops with an exception at the
 * first absent id. When every child is found, bind passes them to a constructor that only stores
 * them. The root must be a RelativeLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.view.BottomBarLayout;
import com.drarotix.qun.activity.qun.view.TopBarLayout;

public final class ActivityQunHome6Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TopBarLayout flQunTitle;

  @NonNull
  public final FrameLayout frameMain;

  @NonNull
  public final FrameLayout frameSearch;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final RelativeLayout llMainContent;

  @NonNull
  public final BottomBarLayout llhBottomBar;

  @NonNull
  public final RelativeLayout rlHeaderNet;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvWarn;

  /**
   * A nested binding built in bind from the child with id vsMask, not the raw view.
   */
  @NonNull
  public final MaskClassFirst1Binding vsMask;

  /**
   * Private, so only bind creates instances, after all ten lookups have succeeded.
   */
  private ActivityQunHome6Binding(@NonNull RelativeLayout rootView,
      @NonNull TopBarLayout flQunTitle, @NonNull FrameLayout frameMain,
      @NonNull FrameLayout frameSearch, @NonNull ImageView imageView1,
      @NonNull RelativeLayout llMainContent, @NonNull BottomBarLayout llhBottomBar,
      @NonNull RelativeLayout rlHeaderNet, @NonNull TextView tvJoin, @NonNull TextView tvWarn,
      @NonNull MaskClassFirst1Binding vsMask) {
    this.rootView = rootView;
    this.flQunTitle = flQunTitle;
    this.frameMain = frameMain;
    this.frameSearch = frameSearch;
    this.imageView1 = imageView1;
    this.llMainContent = llMainContent;
    this.llhBottomBar = llhBottomBar;
    this.rlHeaderNet = rlHeaderNet;
    this.tvJoin = tvJoin;
    this.tvWarn = tvWarn;
    this.vsMask = vsMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunHome6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false. The inflater never attaches, and
   * addView does that afterwards.
   */
  @NonNull
  public static ActivityQunHome6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qun_home6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException if rootView is
   * not a RelativeLayout.
   */
  @NonNull
  public static ActivityQunHome6Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks to the throw after this block; success returns from inside, so that
    // throw runs only after a break.
    missingId: {
      id = R.id.fl_qun_title;
      TopBarLayout flQunTitle = ViewBindings.findChildViewById(rootView, id);
      if (flQunTitle == null) {
        break missingId;
      }

      id = R.id.frame_main;
      FrameLayout frameMain = ViewBindings.findChildViewById(rootView, id);
      if (frameMain == null) {
        break missingId;
      }

      id = R.id.frame_search;
      FrameLayout frameSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameSearch == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      RelativeLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      id = R.id.llh_bottom_bar;
      BottomBarLayout llhBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llhBottomBar == null) {
        break missingId;
      }

      id = R.id.rl_header_net;
      RelativeLayout rlHeaderNet = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderNet == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // The local vsMask is the raw view, and vsMask1 wraps it; the constructor receives only the
      // wrapper.
      id = R.id.vsMask;
      View vsMask = ViewBindings.findChildViewById(rootView, id);
      if (vsMask == null) {
        break missingId;
      }
      MaskClassFirst1Binding vsMask1 = MaskClassFirst1Binding.bind(vsMask);

      // frameMain and frameSearch are both FrameLayouts, and tvJoin and tvWarn are both TextViews,
      // so these pairs must stay in constructor order.
      return new ActivityQunHome6Binding((RelativeLayout) rootView, flQunTitle, frameMain,
          frameSearch, imageView1, llMainContent, llhBottomBar, rlHeaderNet, tvJoin, tvWarn,
          vsMask1);
    }
    // The id still holds the failed lookup, and getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
