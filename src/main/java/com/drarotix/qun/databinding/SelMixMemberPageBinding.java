/*
 * Exposes the sel_mix_member_page layout, rooted at a LinearLayout, through seven typed children,
 * among them a CheckBox, an XnwEditText, an ImageButton and a ListView. inflate creates the tree
 * and passes it to bind, and bind can also wrap a tree inflated elsewhere. bind checks the
 * children in a fixed order and throws naming the first ID it cannot find, so every field of a
 * returned binding is set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class SelMixMemberPageBinding implements ViewBinding {
  /**
   * Reached through getRoot; there is no public field for the root in this class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnQunClose;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final XnwEditText searchTextEdit;

  /**
   * Typed ImageButton here, while SearchpageBinding reads the same ID, iv_qun_funnel, as an
   * ImageView; each binding follows its own layout, so these types must not be copied from one to
   * the other.
   */
  @NonNull
  public final ImageButton qunFunnelButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ListView qunListView;

  /**
   * rl_group_search_fake is a LinearLayout in this layout but a RelativeLayout in searchpage, so
   * the cast type is particular to this layout.
   */
  @NonNull
  public final LinearLayout groupSearchFakeLayout;

  private SelMixMemberPageBinding(@NonNull LinearLayout rootView, @NonNull Button btnQunClose,
      @NonNull CheckBox selectAllCheckBox, @NonNull XnwEditText searchTextEdit,
      @NonNull ImageButton qunFunnelButton, @NonNull LinearLayout contentLayout,
      @NonNull ListView qunListView, @NonNull LinearLayout groupSearchFakeLayout) {
    this.rootView = rootView;
    this.btnQunClose = btnQunClose;
    this.selectAllCheckBox = selectAllCheckBox;
    this.searchTextEdit = searchTextEdit;
    this.qunFunnelButton = qunFunnelButton;
    this.contentLayout = contentLayout;
    this.qunListView = qunListView;
    this.groupSearchFakeLayout = groupSearchFakeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelMixMemberPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelMixMemberPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching, if requested, is the
    // next step.
    View root = inflater.inflate(R.layout.sel_mix_member_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelMixMemberPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this block by break means a child was not found; falling through to the return means
    // all seven were found.
    missingId: {
      id = R.id.btn_qun_close;
      Button btnQunClose = ViewBindings.findChildViewById(rootView, id);
      if (btnQunClose == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.et_search_text;
      XnwEditText searchTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchTextEdit == null) {
        break missingId;
      }

      id = R.id.iv_qun_funnel;
      ImageButton qunFunnelButton = ViewBindings.findChildViewById(rootView, id);
      if (qunFunnelButton == null) {
        break missingId;
      }

      // The generic resource ID layout is bound under the name contentLayout.
      id = R.id.layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lv_qun;
      ListView qunListView = ViewBindings.findChildViewById(rootView, id);
      if (qunListView == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      LinearLayout groupSearchFakeLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchFakeLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type fails here.
      return new SelMixMemberPageBinding((LinearLayout) rootView, btnQunClose, selectAllCheckBox,
          searchTextEdit, qunFunnelButton, contentLayout, qunListView, groupSearchFakeLayout);
    }
    // id still holds the ID whose lookup returned null, and it is turned into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
