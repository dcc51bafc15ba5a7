/*
 * Holds typed references to the activity_write_comment layout: a send button, the XnwEditText
 * content field, a scrolling container, title and target areas, and the ChoiceExToolbar. inflate
 * builds the tree from the layout and passes the root to bind. bind resolves each child by id and
 * throws on the first one absent. The root itself is also exposed as rootRelativeLayout, because
 * the layout gives its top element an id, so that field needs no lookup. The same RelativeLayout
 * object therefore sits in both rootView and rootRelativeLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbar;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityWriteCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSendWeibo;

  /**
   * Declared as the app's XnwEditText, so the et_weibocontent element must be of that class or
   * bind's assignment throws ClassCastException.
   */
  @NonNull
  public final XnwEditText etWeibocontent;

  /**
   * The same object as rootView, published as a public field under the root's own id name. getRoot
   * and this field return the same instance.
   */
  @NonNull
  public final RelativeLayout rootRelativeLayout;

  @NonNull
  public final RelativeLayout rlMubiaoAll;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final NestedScrollView slPullScrollView;

  @NonNull
  public final TextView tvMubiaoName;

  /**
   * Typed as ChoiceExToolbar from the weibo widget package; the write_toolbar element must be that
   * class for bind to succeed.
   */
  @NonNull
  public final ChoiceExToolbar writeToolbar;

  /**
   * Private, so only bind creates instances, and only after every looked-up child was found.
   */
  private ActivityWriteCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendWeibo, @NonNull XnwEditText etWeibocontent,
      @NonNull RelativeLayout rootRelativeLayout, @NonNull RelativeLayout rlMubiaoAll,
      @NonNull RelativeLayout rlTitle, @NonNull NestedScrollView slPullScrollView,
      @NonNull TextView tvMubiaoName, @NonNull ChoiceExToolbar writeToolbar) {
    this.rootView = rootView;
    this.btnSendWeibo = btnSendWeibo;
    this.etWeibocontent = etWeibocontent;
    this.rootRelativeLayout = rootRelativeLayout;
    this.rlMubiaoAll = rlMubiaoAll;
    this.rlTitle = rlTitle;
    this.slPullScrollView = slPullScrollView;
    this.tvMubiaoName = tvMubiaoName;
    this.writeToolbar = writeToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout root, which bind then casts; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_write_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteCommentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the failing id; the root step below
    // leaves id unchanged because it cannot fail.
    missingId: {
      id = R.id.btn_send_weibo;
      Button btnSendWeibo = ViewBindings.findChildViewById(rootView, id);
      if (btnSendWeibo == null) {
        break missingId;
      }

      id = R.id.et_weibocontent;
      XnwEditText etWeibocontent = ViewBindings.findChildViewById(rootView, id);
      if (etWeibocontent == null) {
        break missingId;
      }

      // No lookup is needed for the root's own id: the view passed in is that element, so it is
      // only cast. findChildViewById does not match the root itself. A root of another class
      // throws ClassCastException here, before the later lookups run.
      RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

      id = R.id.rl_mubiao_all;
      RelativeLayout rlMubiaoAll = ViewBindings.findChildViewById(rootView, id);
      if (rlMubiaoAll == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sl_pullScrollView;
      // The sl_pullScrollView id mixes underscore and camelCase; the R constant follows the
      // layout's spelling exactly.
      NestedScrollView slPullScrollView = ViewBindings.findChildViewById(rootView, id);
      if (slPullScrollView == null) {
        break missingId;
      }

      id = R.id.tv_mubiao_name;
      TextView tvMubiaoName = ViewBindings.findChildViewById(rootView, id);
      if (tvMubiaoName == null) {
        break missingId;
      }

      id = R.id.write_toolbar;
      ChoiceExToolbar writeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (writeToolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootRelativeLayout, so both fields refer to
      // one view.
      return new ActivityWriteCommentBinding((RelativeLayout) rootView, btnSendWeibo, etWeibocontent,
          rootRelativeLayout, rlMubiaoAll, rlTitle, slPullScrollView, tvMubiaoName, writeToolbar);
    }
    // Uses the resource name of the failing id in the message, such as package:id/write_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
