/*
 * Binds the archive_home_page layout to typed fields: a RelativeLayout root and ten required
 * descendants, among them a ListView, an XRecyclerView, a DrawerScrollView and four TextViews.
 * Creation goes from inflate to bind, and bind is also the entry point for a view that is already
 * inflated. Every lookup must succeed, so bind either returns a binding with all ten fields set or
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.DrawerScrollView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ArchiveHomePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerScrollView contentScroll;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ListView channelList;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView setText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  /**
   * The argument order follows bind's lookups, from content_frame through tv_title, and differs
   * from the field order. With four TextView parameters, an out-of-order call would compile and
   * silently mix up leftText, setText, titleText and emptyText.
   */
  private ArchiveHomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull TextView emptyText,
      @NonNull DrawerScrollView contentScroll, @NonNull LinearLayout mainContent,
      @NonNull ListView channelList, @NonNull XRecyclerView recyclerView,
      @NonNull RelativeLayout titleBar, @NonNull TextView leftText, @NonNull TextView setText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.contentScroll = contentScroll;
    this.emptyText = emptyText;
    this.channelList = channelList;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
    this.leftText = leftText;
    this.setText = setText;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no container to supply layout params, and it is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.archive_home_page, parent, false);
    if (attachToParent) {
      // This is reached only with attachToParent true, and a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveHomePageBinding bind(@NonNull View rootView) {
    int id;
    // Each block below assigns id before its lookup, so on break id holds the failing ID. If
    // hs_content is missing, for instance, contentFrame and emptyText are found, the third lookup
    // returns null, and the error names hs_content.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.hs_content;
      DrawerScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.lv_channels;
      ListView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The generic lookup infers XRecyclerView from the variable type, so a view of another class
      // under this ID would fail with ClassCastException on assignment rather than yielding null.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_set;
      TextView setText = ViewBindings.findChildViewById(rootView, id);
      if (setText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ArchiveHomePageBinding((RelativeLayout) rootView, contentFrame, emptyText,
          contentScroll, mainContent, channelList, recyclerView, titleBar, leftText, setText,
          titleText);
    }
    // getResourceName maps the int ID to its package:type/entry name, so the message shows
    // something like id/hs_content rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
