/*
 * Binds the layout that lists chat messages for selection and sharing: a pull-down list, a title
 * bar, a multi-select panel with count texts, and an image view for the share-or-delete action.
 * The inflate overloads inflate R.layout.activity_chat_msg_to_weibo and call bind, which checks
 * ten child ids in a fixed order. A returned binding holds all ten children plus the LinearLayout
 * root, each set once and never null; if any child is missing, bind throws instead.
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
import com.drarotix.qun.view.pulldown.PullDownView;

/**
 * A view binding class for the layout {@code activity_chat_msg_to_weibo.xml}.
 */
public final class ActivityChatMsgToWeiboBinding implements ViewBinding {
  /**
   * Private so that callers reach the root only through getRoot, which returns it as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMsgShareOrDel;

  @NonNull
  public final PullDownView msgSendList;

  @NonNull
  public final RelativeLayout rlMultiMsgShow;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSelMsgCount;

  @NonNull
  public final TextView tvSelMsgTip;

  @NonNull
  public final TextView tvSelMsgTotalCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has succeeded; the parameter order matches the lookup
   * order in bind.
   */
  private ActivityChatMsgToWeiboBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMsgShareOrDel, @NonNull PullDownView msgSendList,
      @NonNull RelativeLayout rlMultiMsgShow, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvSelMsgCount,
      @NonNull TextView tvSelMsgTip, @NonNull TextView tvSelMsgTotalCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMsgShareOrDel = ivMsgShareOrDel;
    this.msgSendList = msgSendList;
    this.rlMultiMsgShow = rlMultiMsgShow;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvSelMsgCount = tvSelMsgCount;
    this.tvSelMsgTip = tvSelMsgTip;
    this.tvSelMsgTotalCount = tvSelMsgTotalCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMsgToWeiboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMsgToWeiboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only provides layout params for the root here; adding to it
    // happens next and only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_msg_to_weibo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMsgToWeiboBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup records its id and leaves the block on a miss, so the first missing id in this
    // order is the one reported; later children are not looked up at all.
    missingId: {
      ImageView ivMsgShareOrDel = ViewBindings.findChildViewById(rootView, R.id.iv_msg_share_or_del);
      if (ivMsgShareOrDel == null) {
        id = R.id.iv_msg_share_or_del;
        break missingId;
      }
      // Typed as the app's PullDownView; the layout must declare msg_send_list with a compatible
      // class, since the result is assigned to that type.
      PullDownView msgSendList = ViewBindings.findChildViewById(rootView, R.id.msg_send_list);
      if (msgSendList == null) {
        id = R.id.msg_send_list;
        break missingId;
      }
      // The three count texts checked after rl_multi_msg_show are looked up under the same root,
      // so each id must be unique within the layout for the right view to be returned.
      RelativeLayout rlMultiMsgShow = ViewBindings.findChildViewById(rootView, R.id.rl_multi_msg_show);
      if (rlMultiMsgShow == null) {
        id = R.id.rl_multi_msg_show;
        break missingId;
      }
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, R.id.rl_title);
      if (rlTitle == null) {
        id = R.id.rl_title;
        break missingId;
      }
      TextView tvLeft = ViewBindings.findChildViewById(rootView, R.id.tv_left);
      if (tvLeft == null) {
        id = R.id.tv_left;
        break missingId;
      }
      TextView tvRight = ViewBindings.findChildViewById(rootView, R.id.tv_right);
      if (tvRight == null) {
        id = R.id.tv_right;
        break missingId;
      }
      TextView tvSelMsgCount = ViewBindings.findChildViewById(rootView, R.id.tv_sel_msg_count);
      if (tvSelMsgCount == null) {
        id = R.id.tv_sel_msg_count;
        break missingId;
      }
      TextView tvSelMsgTip = ViewBindings.findChildViewById(rootView, R.id.tv_sel_msg_tip);
      if (tvSelMsgTip == null) {
        id = R.id.tv_sel_msg_tip;
        break missingId;
      }
      TextView tvSelMsgTotalCount = ViewBindings.findChildViewById(rootView, R.id.tv_sel_msg_total_count);
      if (tvSelMsgTotalCount == null) {
        id = R.id.tv_sel_msg_total_count;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // The cast requires a LinearLayout root; all ten children are known non-null at this point.
      return new ActivityChatMsgToWeiboBinding((LinearLayout) rootView, ivMsgShareOrDel, msgSendList,
          rlMultiMsgShow, rlTitle, tvLeft, tvRight, tvSelMsgCount, tvSelMsgTip, tvSelMsgTotalCount,
          tvTitle);
    }
    // The missing id is turned into its full resource name so the exception names the view, not an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
