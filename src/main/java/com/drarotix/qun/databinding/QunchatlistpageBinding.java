/*
 * Binds the qunchatlistpage layout, whose root is a RelativeLayout, to twelve typed child
 * references, among them an XnwEditText and a PullDownView from the app's own view packages.
 * inflate builds the hierarchy from the layout resource and passes it to bind; bind can also wrap
 * a hierarchy inflated some other way. Children are resolved once, in a fixed order, so later
 * field access costs nothing and every field is non-null. If the root is not a RelativeLayout, or
 * a child is missing or of another type, bind throws rather than returning a partial object.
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
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class QunchatlistpageBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast bind applies; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XnwEditText searchEditText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout mainContentLayout;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout searchBarLayout;

  /**
   * Declared as PullDownView, so the view under lv_chat_list must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final PullDownView chatListView;

  @NonNull
  public final RelativeLayout homeTitleLayout;

  @NonNull
  public final RelativeLayout netHomeNewLayout;

  @NonNull
  public final TextView homeTitleText;

  @NonNull
  public final TextView searchCancelText;

  @NonNull
  public final TextView warnText;

  @NonNull
  public final View webShareDialogBgView;

  /**
   * Takes thirteen arguments in the same order bind passes them. Adding a child means extending
   * the fields, this signature and bind together.
   */
  private QunchatlistpageBinding(@NonNull RelativeLayout rootView,
      @NonNull XnwEditText searchEditText, @NonNull ImageView searchIcon,
      @NonNull LinearLayout mainContentLayout, @NonNull LinearLayout searchLayout,
      @NonNull LinearLayout searchBarLayout, @NonNull PullDownView chatListView,
      @NonNull RelativeLayout homeTitleLayout, @NonNull RelativeLayout netHomeNewLayout,
      @NonNull TextView homeTitleText, @NonNull TextView searchCancelText, @NonNull TextView warnText,
      @NonNull View webShareDialogBgView) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.mainContentLayout = mainContentLayout;
    this.searchLayout = searchLayout;
    this.searchBarLayout = searchBarLayout;
    this.chatListView = chatListView;
    this.homeTitleLayout = homeTitleLayout;
    this.netHomeNewLayout = netHomeNewLayout;
    this.homeTitleText = homeTitleText;
    this.searchCancelText = searchCancelText;
    this.warnText = warnText;
    this.webShareDialogBgView = webShareDialogBgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunchatlistpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are not turned into layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunchatlistpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params because attachToRoot is false; the
    // inflated RelativeLayout is what bind receives.
    View root = inflater.inflate(R.layout.qunchatlistpage, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunchatlistpageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.et_search;
      // XnwEditText is an app class and the generic lookup casts to it, so a plain EditText under
      // et_search would throw ClassCastException here instead of reaching the missing-view path.
      XnwEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.ll_search_bar;
      LinearLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.lv_chat_list;
      PullDownView chatListView = ViewBindings.findChildViewById(rootView, id);
      if (chatListView == null) {
        break missingId;
      }

      id = R.id.rl_home_title;
      RelativeLayout homeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleLayout == null) {
        break missingId;
      }

      id = R.id.rl_net_home_new;
      RelativeLayout netHomeNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (netHomeNewLayout == null) {
        break missingId;
      }

      id = R.id.tv_home_title;
      TextView homeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleText == null) {
        break missingId;
      }

      id = R.id.tv_search_cancle;
      TextView searchCancelText = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelText == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView warnText = ViewBindings.findChildViewById(rootView, id);
      if (warnText == null) {
        break missingId;
      }

      id = R.id.v_web_share_dialog_bg;
      // v_web_share_dialog_bg is taken as a plain View, so any widget type there satisfies the
      // lookup.
      View webShareDialogBgView = ViewBindings.findChildViewById(rootView, id);
      if (webShareDialogBgView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; arguments follow the lookup order, and the
      // root must be a RelativeLayout for the cast.
      return new QunchatlistpageBinding((RelativeLayout) rootView, searchEditText, searchIcon,
          mainContentLayout, searchLayout, searchBarLayout, chatListView, homeTitleLayout,
          netHomeNewLayout, homeTitleText, searchCancelText, warnText, webShareDialogBgView);
    }
    // If rl_home_title and tv_warn were both absent, the checks stop at rl_home_title because it
    // is looked up first, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
