/*
 * Inflates or wraps the templetlistpage layout and holds typed references to its RelativeLayout
 * root and six children: a Button, an ImageView, a ListView, two RelativeLayouts and a TextView.
 * Both inflate overloads end in bind. bind is the only caller of the private constructor, so an
 * instance exists only when every child was found. A caller inflates or binds once, then reads the
 * public fields and hands getRoot to its host.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TempletlistpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ListView lvTemplet;

  @NonNull
  public final RelativeLayout rlNew;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  private TempletlistpageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRefresh,
      @NonNull ImageView ivAdd, @NonNull ListView lvTemplet, @NonNull RelativeLayout rlNew,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivAdd = ivAdd;
    this.lvTemplet = lvTemplet;
    this.rlNew = rlNew;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempletlistpageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to resolve against, and the view
    // comes back unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempletlistpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for parent
    // without attaching it; attaching happens just below, and attachToParent true with a null
    // parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.templetlistpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempletlistpageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out on the first null leaves id
    // naming that view; with btn_refresh found but iv_add absent, the exception names iv_add and
    // no later view is checked.
    missingId: {
      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.lv_templet;
      ListView lvTemplet = ViewBindings.findChildViewById(rootView, id);
      if (lvTemplet == null) {
        break missingId;
      }

      id = R.id.rl_new;
      RelativeLayout rlNew = ViewBindings.findChildViewById(rootView, id);
      if (rlNew == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new TempletlistpageBinding((RelativeLayout) rootView, btnRefresh, ivAdd, lvTemplet,
          rlNew, rlTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
