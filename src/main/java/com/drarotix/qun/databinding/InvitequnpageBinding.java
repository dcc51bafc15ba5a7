/*
 * Builds a typed handle on the invitequnpage layout by inflating it and looking up nine required
 * child views by id, which are kept with the root LinearLayout in final fields. Both inflate
 * overloads end in bind, so every way of getting an instance runs the same lookups and the same
 * failure path. bind either returns a binding with every field set or throws NullPointerException
 * naming the first id it could not find, so no partly filled instance exists. The include_bottom
 * child is not stored as a plain view; it is wrapped in its own BottomSelectorBinding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class InvitequnpageBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the passed view to LinearLayout only after all lookups succeed,
   * so a root of another type with all children present fails with ClassCastException instead.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnInviteQun;

  @NonNull
  public final Button btnQunClose;

  @NonNull
  public final XnwEditText etSearchText;

  /**
   * Nested binding made from the include_bottom child, so its views are reached through this
   * object rather than looked up again.
   */
  @NonNull
  public final BottomSelectorBinding includeBottom;

  @NonNull
  public final ListView lvQun;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvQunFunnel;

  @NonNull
  public final TextView tvTitle;

  private InvitequnpageBinding(@NonNull LinearLayout rootView, @NonNull TextView btnInviteQun,
      @NonNull Button btnQunClose, @NonNull XnwEditText etSearchText,
      @NonNull BottomSelectorBinding includeBottom, @NonNull ListView lvQun,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvQunFunnel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnInviteQun = btnInviteQun;
    this.btnQunClose = btnQunClose;
    this.etSearchText = etSearchText;
    this.includeBottom = includeBottom;
    this.lvQun = lvQun;
    this.rlSearch = rlSearch;
    this.rlTitle = rlTitle;
    this.tvQunFunnel = tvQunFunnel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitequnpageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from any container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitequnpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater take layout params from parent
    // without attaching. Attaching happens in the next step, and only on request, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.invitequnpage, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitequnpageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_invite_qun;
      TextView btnInviteQun = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteQun == null) {
        break missingId;
      }

      id = R.id.btn_qun_close;
      Button btnQunClose = ViewBindings.findChildViewById(rootView, id);
      if (btnQunClose == null) {
        break missingId;
      }

      id = R.id.et_search_text;
      XnwEditText etSearchText = ViewBindings.findChildViewById(rootView, id);
      if (etSearchText == null) {
        break missingId;
      }

      id = R.id.include_bottom;
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // The nested bind runs only after include_bottom has been found, so a missing include is
      // reported as include_bottom by the throw below.
      BottomSelectorBinding binding_includeBottom = BottomSelectorBinding.bind(includeBottom);

      id = R.id.lv_qun;
      ListView lvQun = ViewBindings.findChildViewById(rootView, id);
      if (lvQun == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_qun_funnel;
      TextView tvQunFunnel = ViewBindings.findChildViewById(rootView, id);
      if (tvQunFunnel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new InvitequnpageBinding((LinearLayout) rootView, btnInviteQun, btnQunClose,
          etSearchText, binding_includeBottom, lvQun, rlSearch, rlTitle, tvQunFunnel, tvTitle);
    }
    // Lookups stop at the first miss. For example, if tv_qun_funnel and tv_title are both absent,
    // id ends as R.id.tv_qun_funnel, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
