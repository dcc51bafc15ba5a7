/*
 * Binds the atlistpage layout: a LinearLayout root with fourteen required children. One child's
 * subtree is wrapped in its own FilterBarBinding instead of being exposed as a raw view. inflate
 * creates the detached tree and hands it to bind. bind finds each child, builds the nested
 * FilterBarBinding as soon as its root is found, and either returns the complete binding or throws
 * a NullPointerException naming the first missing ID. The other thirteen fields are plain
 * references: a Button, an ImageView, four RelativeLayouts, a ListView, a SideBar and five
 * TextViews.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;

public final class AtlistpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView atAccountText;

  @NonNull
  public final Button chooseFriendButton;

  @NonNull
  public final RelativeLayout chooseQunLayout;

  @NonNull
  public final TextView comeFriendCountText;

  @NonNull
  public final ImageView comerIcon;

  /**
   * Holds a nested binding built from the view found under R.id.filterBar, so that subtree's views
   * are reached through it rather than looked up again.
   */
  @NonNull
  public final FilterBarBinding filterBar;

  @NonNull
  public final RelativeLayout friendComeLayout;

  @NonNull
  public final TextView friendFakeText;

  @NonNull
  public final ListView qunFriendList;

  @NonNull
  public final TextView qunFriendTitleText;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Parameters follow bind's lookup order. With five TextView and four RelativeLayout parameters,
   * a reordering that still type-checks would bind a field to the wrong view without any compile
   * error.
   */
  private AtlistpageBinding(@NonNull LinearLayout rootView, @NonNull Button chooseFriendButton,
      @NonNull FilterBarBinding filterBar, @NonNull ImageView comerIcon,
      @NonNull RelativeLayout searchLayout, @NonNull ListView qunFriendList,
      @NonNull RelativeLayout friendComeLayout, @NonNull RelativeLayout titleLayout,
      @NonNull RelativeLayout chooseQunLayout, @NonNull SideBar sideBar,
      @NonNull TextView atAccountText, @NonNull TextView comeFriendCountText,
      @NonNull TextView friendFakeText, @NonNull TextView qunFriendTitleText,
      @NonNull TextView selectText) {
    this.rootView = rootView;
    this.chooseFriendButton = chooseFriendButton;
    this.filterBar = filterBar;
    this.comerIcon = comerIcon;
    this.searchLayout = searchLayout;
    this.qunFriendList = qunFriendList;
    this.friendComeLayout = friendComeLayout;
    this.titleLayout = titleLayout;
    this.chooseQunLayout = chooseQunLayout;
    this.sideBar = sideBar;
    this.atAccountText = atAccountText;
    this.comeFriendCountText = comeFriendCountText;
    this.friendFakeText = friendFakeText;
    this.qunFriendTitleText = qunFriendTitleText;
    this.selectText = selectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtlistpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtlistpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here false only stops the inflater from attaching. The parent still supplies layout params,
    // and attaching happens in the next step when it is requested.
    View root = inflater.inflate(R.layout.atlistpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtlistpageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into one exit point: break leaves it with id
    // still set to the ID that returned null, and the code after the block reports it.
    missingId: {
      id = R.id.btn_chosefriend;
      Button chooseFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseFriendButton == null) {
        break missingId;
      }

      id = R.id.filterBar;
      // Typed as a plain View since only its root is needed here. The null check comes first, so
      // the nested bind is never handed null.
      View filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }
      // The nested binding is built at once, before the later lookups. If one of those fails, it
      // is discarded along with the views gathered so far, and any exception thrown by
      // FilterBarBinding.bind itself ends this bind first.
      FilterBarBinding binding_filterBar = FilterBarBinding.bind(filterBar);

      id = R.id.iv_comer;
      ImageView comerIcon = ViewBindings.findChildViewById(rootView, id);
      if (comerIcon == null) {
        break missingId;
      }

      id = R.id.ll_search;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.lv_qunfriend;
      ListView qunFriendList = ViewBindings.findChildViewById(rootView, id);
      if (qunFriendList == null) {
        break missingId;
      }

      id = R.id.rl_friend_come;
      RelativeLayout friendComeLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendComeLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rl_to_choose_qun;
      RelativeLayout chooseQunLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseQunLayout == null) {
        break missingId;
      }

      id = R.id.sideBar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_at_account;
      TextView atAccountText = ViewBindings.findChildViewById(rootView, id);
      if (atAccountText == null) {
        break missingId;
      }

      id = R.id.tv_come_friend_count;
      TextView comeFriendCountText = ViewBindings.findChildViewById(rootView, id);
      if (comeFriendCountText == null) {
        break missingId;
      }

      id = R.id.tv_friend_fake;
      TextView friendFakeText = ViewBindings.findChildViewById(rootView, id);
      if (friendFakeText == null) {
        break missingId;
      }

      id = R.id.tv_qunfriend_title;
      TextView qunFriendTitleText = ViewBindings.findChildViewById(rootView, id);
      if (qunFriendTitleText == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      // This is reached only once all fourteen checks have passed. The root cast assumes the
      // layout's top-level view is a LinearLayout.
      return new AtlistpageBinding((LinearLayout) rootView, chooseFriendButton, binding_filterBar,
          comerIcon, searchLayout, qunFriendList, friendComeLayout, titleLayout, chooseQunLayout,
          sideBar, atAccountText, comeFriendCountText, friendFakeText, qunFriendTitleText,
          selectText);
    }
    // For a layout without tv_select, for example, the first thirteen lookups succeed, id ends as
    // R.id.tv_select, and the message ends with its package:id/tv_select name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
