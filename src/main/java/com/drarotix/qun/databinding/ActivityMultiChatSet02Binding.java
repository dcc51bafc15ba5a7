/*
 * Holds typed references to the views of the activity_my_multi_chat_set02 layout, whose root must
 * be a LinearLayout. Both inflate methods end in bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up ten required child ids in a fixed order and either builds the
 * holder or throws naming the first id it could not find. All fields are final, so an instance
 * stays tied to the tree it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityMultiChatSet02Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final MySetItemView btnComplain;

  @NonNull
  public final Button btnQuit;

  @NonNull
  public final LinearLayout btnUpgrade;

  @NonNull
  public final MySetItemView layoutChatNotify;

  @NonNull
  public final MySetItemView layoutFindChatRecord;

  @NonNull
  public final MySetItemView layoutHintChatCard;

  @NonNull
  public final MySetItemView layoutName;

  @NonNull
  public final MySetItemView layoutNickName;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private, so instances come only from bind, which never passes a null argument.
   */
  private ActivityMultiChatSet02Binding(@NonNull LinearLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull MySetItemView btnComplain,
      @NonNull Button btnQuit, @NonNull LinearLayout btnUpgrade,
      @NonNull MySetItemView layoutChatNotify, @NonNull MySetItemView layoutFindChatRecord,
      @NonNull MySetItemView layoutHintChatCard, @NonNull MySetItemView layoutName,
      @NonNull MySetItemView layoutNickName, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.btnComplain = btnComplain;
    this.btnQuit = btnQuit;
    this.btnUpgrade = btnUpgrade;
    this.layoutChatNotify = layoutChatNotify;
    this.layoutFindChatRecord = layoutFindChatRecord;
    this.layoutHintChatCard = layoutHintChatCard;
    this.layoutName = layoutName;
    this.layoutNickName = layoutNickName;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiChatSet02Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from its layout_* attributes and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiChatSet02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutInflater build the root's LayoutParams from
    // parent, while attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_multi_chat_set02, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes first, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMultiChatSet02Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this labelled block, skipping the constructor and reaching the
    // throw with id still naming the failed view. Example: with btn_quit and layout_name both
    // absent, the break happens at btn_quit, so only that id is reported.
    missingId: {
      id = R.id.app_title_bar;
      // findChildViewById returns null when no view under rootView carries the id.
      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.btn_complain;
      MySetItemView btnComplain = ViewBindings.findChildViewById(rootView, id);
      if (btnComplain == null) {
        break missingId;
      }

      id = R.id.btn_quit;
      Button btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      LinearLayout btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.layout_chat_notify;
      MySetItemView layoutChatNotify = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatNotify == null) {
        break missingId;
      }

      id = R.id.layout_find_chat_record;
      MySetItemView layoutFindChatRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindChatRecord == null) {
        break missingId;
      }

      id = R.id.layout_hint_chat_card;
      MySetItemView layoutHintChatCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutHintChatCard == null) {
        break missingId;
      }

      id = R.id.layout_name;
      MySetItemView layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_nick_name;
      MySetItemView layoutNickName = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickName == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a root of another class fails here
      // with ClassCastException.
      return new ActivityMultiChatSet02Binding((LinearLayout) rootView, appTitleBar, btnComplain,
          btnQuit, btnUpgrade, layoutChatNotify, layoutFindChatRecord, layoutHintChatCard,
          layoutName, layoutNickName, scrollView);
    }
    // getResourceName turns the int into a package:type/entry name, such as one ending in
    // id/btn_quit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
