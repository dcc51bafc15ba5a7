/*
 * Wraps the channels_drawer_popupwindow layout in a typed holder. The layout is a RelativeLayout
 * root holding a ListView, an ExpandableListView, a HorizontalScrollView, an ImageView and a
 * header. bind resolves the plain views in field order and reuses the root as the layout field. It
 * then hands the header view to DrawerQunHeaderBinding.bind, so the header is exposed through a
 * nested binding. Any looked-up view missing from the tree ends in a NullPointerException naming
 * its ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

@SuppressWarnings("NullableProblems")
public final class ChannelsDrawerPopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView channelListview;

  @NonNull
  public final ExpandableListView expandListview;

  @NonNull
  public final HorizontalScrollView hsThumb;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final RelativeLayout layout;

  /**
   * This field holds a nested binding rather than a View. The header's parts are reached through
   * rlHeader's own fields, and its outer view through rlHeader.getRoot().
   */
  @NonNull
  public final DrawerQunHeaderBinding rlHeader;

  private ChannelsDrawerPopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView channelListview, @NonNull ExpandableListView expandListview,
      @NonNull HorizontalScrollView hsThumb, @NonNull ImageView ivThumb,
      @NonNull RelativeLayout layout, @NonNull DrawerQunHeaderBinding rlHeader) {
    this.rootView = rootView;
    this.channelListview = channelListview;
    this.expandListview = expandListview;
    this.hsThumb = hsThumb;
    this.ivThumb = ivThumb;
    this.layout = layout;
    this.rlHeader = rlHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsDrawerPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelsDrawerPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channels_drawer_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelsDrawerPopupwindowBinding bind(@NonNull View rootView) {
    int id;
    missingId:     {
      id = R.id.channel_listview;
      ListView channelListview = ViewBindings.findChildViewById(rootView, id);
      if (channelListview == null) {
        break missingId;
      }

      id = R.id.expand_listview;
      ExpandableListView expandListview = ViewBindings.findChildViewById(rootView, id);
      if (expandListview == null) {
        break missingId;
      }

      id = R.id.hs_thumb;
      HorizontalScrollView hsThumb = ViewBindings.findChildViewById(rootView, id);
      if (hsThumb == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // layout is the root itself, so it and getRoot return the same RelativeLayout and no ID is
      // checked for it.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.rl_header;
      // The header is first found as a plain View so that its absence produces this class's
      // missing-ID error. Only then is it passed to DrawerQunHeaderBinding.bind, which builds the
      // nested binding from it.
      View rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }
      DrawerQunHeaderBinding binding_rlHeader = DrawerQunHeaderBinding.bind(rlHeader);

      return new ChannelsDrawerPopupwindowBinding((RelativeLayout) rootView, channelListview, expandListview, hsThumb, ivThumb, layout, binding_rlHeader
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
