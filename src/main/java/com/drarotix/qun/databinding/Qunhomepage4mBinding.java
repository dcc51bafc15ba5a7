/*
 * Builds a view binding over the qunhomepage_4m layout and exposes its views as public final
 * fields. inflate creates the tree and passes its root to bind. bind checks every required ID
 * under that root and then hands the results to the constructor, which stores them unchanged. The
 * search area is an included layout, so bind wraps it in a FilterHeaderBinding instead of exposing
 * a plain view. A successful bind therefore leaves no field null. Any missing view, including one
 * inside the search header, ends in an exception rather than a partly filled binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderListView;

public final class Qunhomepage4mBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are public and final, so callers read the views directly. Each is set once, from what
   * bind found, and cannot be replaced later.
   */
  @NonNull
  public final Button btnToChat;

  @NonNull
  public final Button btnToDrawer;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final FloatingActionButton fabDockWrite;

  @NonNull
  public final ImageView ivBlockAccess;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final AnimationHeaderListView lvpQunItemList;

  @NonNull
  public final RelativeLayout qunTitle;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final RelativeLayout rlQunHomeMain;

  /**
   * Holds a nested binding, not a View. It wraps whatever view bind found under
   * rl_qun_home_search.
   */
  @NonNull
  public final FilterHeaderBinding rlQunHomeSearch;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvNumChat;

  /**
   * The root and every view that bind found are kept; each view argument has been
   * checked for null first.
   */
  private Qunhomepage4mBinding(@NonNull RelativeLayout rootView, @NonNull Button btnToChat,
      @NonNull Button btnToDrawer, @NonNull TextView channelTitle,
      @NonNull FloatingActionButton fabDockWrite, @NonNull ImageView ivBlockAccess,
      @NonNull ImageView ivMore, @NonNull LinearLayout llRight,
      @NonNull AnimationHeaderListView lvpQunItemList, @NonNull RelativeLayout qunTitle,
      @NonNull RelativeLayout rlChat, @NonNull RelativeLayout rlQunHomeMain,
      @NonNull FilterHeaderBinding filterHeaderBinding, @NonNull TextView tvJoin,
      @NonNull TextView tvNumChat) {
    this.rootView = rootView;
    this.btnToChat = btnToChat;
    this.btnToDrawer = btnToDrawer;
    this.channelTitle = channelTitle;
    this.fabDockWrite = fabDockWrite;
    this.ivBlockAccess = ivBlockAccess;
    this.ivMore = ivMore;
    this.llRight = llRight;
    this.lvpQunItemList = lvpQunItemList;
    this.qunTitle = qunTitle;
    this.rlChat = rlChat;
    this.rlQunHomeMain = rlQunHomeMain;
    this.rlQunHomeSearch = filterHeaderBinding;
    this.tvJoin = tvJoin;
    this.tvNumChat = tvNumChat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding or throws; it never returns null. rootView must itself be a RelativeLayout,
   * because the cast happens only after all lookups have passed.
   */
  @NonNull
  public static Qunhomepage4mBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup searches rootView and its descendants. If a view is found under the ID but has
      // another class, the assignment fails with ClassCastException instead of being reported as
      // missing.
      Button btnToChat = rootView.findViewById(R.id.btn_to_chat);
      if (btnToChat == null) {
        id = R.id.btn_to_chat;
        break missingId;
      }

      Button btnToDrawer = rootView.findViewById(R.id.btn_to_drawer);
      if (btnToDrawer == null) {
        id = R.id.btn_to_drawer;
        break missingId;
      }

      TextView channelTitle = rootView.findViewById(R.id.channel_title);
      if (channelTitle == null) {
        id = R.id.channel_title;
        break missingId;
      }

      FloatingActionButton fabDockWrite = rootView.findViewById(R.id.fab_dock_write);
      if (fabDockWrite == null) {
        id = R.id.fab_dock_write;
        break missingId;
      }

      ImageView ivBlockAccess = rootView.findViewById(R.id.iv_block_access);
      if (ivBlockAccess == null) {
        id = R.id.iv_block_access;
        break missingId;
      }

      ImageView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        id = R.id.iv_more;
        break missingId;
      }

      LinearLayout llRight = rootView.findViewById(R.id.ll_right);
      if (llRight == null) {
        id = R.id.ll_right;
        break missingId;
      }

      AnimationHeaderListView lvpQunItemList = rootView.findViewById(R.id.lvp_qunItemList);
      if (lvpQunItemList == null) {
        id = R.id.lvp_qunItemList;
        break missingId;
      }

      RelativeLayout qunTitle = rootView.findViewById(R.id.qun_title);
      if (qunTitle == null) {
        id = R.id.qun_title;
        break missingId;
      }

      RelativeLayout rlChat = rootView.findViewById(R.id.rl_chat);
      if (rlChat == null) {
        id = R.id.rl_chat;
        break missingId;
      }

      RelativeLayout rlQunHomeMain = rootView.findViewById(R.id.rl_qun_home_main);
      if (rlQunHomeMain == null) {
        id = R.id.rl_qun_home_main;
        break missingId;
      }

      View rlQunHomeSearch = rootView.findViewById(R.id.rl_qun_home_search);
      if (rlQunHomeSearch == null) {
        id = R.id.rl_qun_home_search;
        break missingId;
      }
      // The search header is bound here, before tv_join and tv_num_chat are checked. A failure
      // inside FilterHeaderBinding.bind is therefore thrown first, even when those two views are
      // also absent.
      FilterHeaderBinding binding_rlQunHomeSearch = FilterHeaderBinding.bind(rlQunHomeSearch);

      // Checks run in alphabetical order of field name, not layout order. For example, if both
      // tv_join and tv_num_chat are absent, only tv_join is named in the message.
      TextView tvJoin = rootView.findViewById(R.id.tv_join);
      if (tvJoin == null) {
        id = R.id.tv_join;
        break missingId;
      }

      TextView tvNumChat = rootView.findViewById(R.id.tv_num_chat);
      if (tvNumChat == null) {
        id = R.id.tv_num_chat;
        break missingId;
      }

      return new Qunhomepage4mBinding((RelativeLayout) rootView, btnToChat, btnToDrawer,
          channelTitle, fabDockWrite, ivBlockAccess, ivMore, llRight, lvpQunItemList, qunTitle,
          rlChat, rlQunHomeMain, binding_rlQunHomeSearch, tvJoin, tvNumChat);
    }
    // id is definitely assigned here, because every break sets it first. getResourceName turns the
    // numeric ID into its package:type/name form, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static Qunhomepage4mBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Qunhomepage4mBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, or addView fails. The inflater still gets
    // the parent so the root's LayoutParams match it.
    View root = inflater.inflate(R.layout.qunhomepage_4m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
