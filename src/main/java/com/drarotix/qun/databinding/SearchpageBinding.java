/*
 * Exposes the searchpage layout, rooted at a RelativeLayout, through twelve typed child fields,
 * among them a PullDownView and an XnwEditText. inflate creates the tree and hands it to bind, and
 * bind can also be called on a tree inflated elsewhere. bind checks the children one at a time in
 * a fixed order and throws on the first one it cannot find, so no binding is returned with a field
 * left unset.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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

public final class SearchpageBinding implements ViewBinding {
  /**
   * The root is not exposed as a public field here; getRoot is the only way to reach it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoComplete;

  /**
   * The cast in bind follows the field's type, not its name, so btn_search_close must be declared
   * in the layout as an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView btnSearchClose;

  @NonNull
  public final Button btnSearchQun;

  @NonNull
  public final Button btnSearchUser;

  @NonNull
  public final Button btnSearchWeibo;

  @NonNull
  public final XnwEditText searchEdit;

  @NonNull
  public final ImageView qunFunnelIcon;

  @NonNull
  public final PullDownView searchList;

  @NonNull
  public final RelativeLayout groupSearchFake;

  @NonNull
  public final RelativeLayout pressTogetherLayout;

  @NonNull
  public final LinearLayout searchButtonLayout;

  @NonNull
  public final TextView searchNoneText;

  private SearchpageBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView autoComplete, @NonNull ImageView btnSearchClose,
      @NonNull Button btnSearchQun, @NonNull Button btnSearchUser, @NonNull Button btnSearchWeibo,
      @NonNull XnwEditText searchEdit, @NonNull ImageView qunFunnelIcon,
      @NonNull PullDownView searchList, @NonNull RelativeLayout groupSearchFake,
      @NonNull RelativeLayout pressTogetherLayout, @NonNull LinearLayout searchButtonLayout,
      @NonNull TextView searchNoneText) {
    this.rootView = rootView;
    this.autoComplete = autoComplete;
    this.btnSearchClose = btnSearchClose;
    this.btnSearchQun = btnSearchQun;
    this.btnSearchUser = btnSearchUser;
    this.btnSearchWeibo = btnSearchWeibo;
    this.searchEdit = searchEdit;
    this.qunFunnelIcon = qunFunnelIcon;
    this.searchList = searchList;
    this.groupSearchFake = groupSearchFake;
    this.pressTogetherLayout = pressTogetherLayout;
    this.searchButtonLayout = searchButtonLayout;
    this.searchNoneText = searchNoneText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for the root's layout params; attaching is done
    // separately so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.searchpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchpageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup below leaves this block early on null; only the return at its end exits
    // normally.
    missingId: {
      // Lookups run in this order, so when several views are missing, the exception names the
      // earliest one, here auto.
      id = R.id.auto;
      AutoCompleteTextView autoComplete = ViewBindings.findChildViewById(rootView, id);
      if (autoComplete == null) {
        break missingId;
      }

      id = R.id.btn_search_close;
      ImageView btnSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchClose == null) {
        break missingId;
      }

      id = R.id.btn_search_qun;
      Button btnSearchQun = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchQun == null) {
        break missingId;
      }

      id = R.id.btn_search_user;
      Button btnSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchUser == null) {
        break missingId;
      }

      id = R.id.btn_search_weibo;
      Button btnSearchWeibo = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchWeibo == null) {
        break missingId;
      }

      // The field name differs from the resource ID (etSearch is bound as searchEdit), so
      // searching for the field name will not find this ID.
      id = R.id.etSearch;
      XnwEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.iv_qun_funnel;
      ImageView qunFunnelIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunFunnelIcon == null) {
        break missingId;
      }

      id = R.id.lvSearch;
      PullDownView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout groupSearchFake = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchFake == null) {
        break missingId;
      }

      // The ID rl_press_togeter is bound under the name pressTogetherLayout.
      id = R.id.rl_press_togeter;
      RelativeLayout pressTogetherLayout = ViewBindings.findChildViewById(rootView, id);
      if (pressTogetherLayout == null) {
        break missingId;
      }

      id = R.id.search_btn_layout;
      LinearLayout searchButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchButtonLayout == null) {
        break missingId;
      }

      id = R.id.tv_search_none;
      TextView searchNoneText = ViewBindings.findChildViewById(rootView, id);
      if (searchNoneText == null) {
        break missingId;
      }

      // The cast matches getRoot's return type; a root that is not a RelativeLayout fails here
      // with ClassCastException, not with a missing-ID error.
      return new SearchpageBinding((RelativeLayout) rootView, autoComplete, btnSearchClose,
          btnSearchQun, btnSearchUser, btnSearchWeibo, searchEdit, qunFunnelIcon, searchList,
          groupSearchFake, pressTogetherLayout, searchButtonLayout, searchNoneText);
    }
    // Turns the last ID tried into its resource name, for example package:id/tv_search_none when
    // only that view is absent, so the failure names the layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
