/*
 * Binds the school_node_pop_region layout, resolving a ListView, an inner RelativeLayout and a
 * TextView by ID beneath a RelativeLayout root. inflate creates the tree and routes it through
 * bind, so both entry points apply the same checks and throw the same exception when a view is
 * missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SchoolNodePopRegionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView channelListview;

  @NonNull
  public final RelativeLayout rlPwChannel;

  @NonNull
  public final TextView tvShouqi;

  /**
   * Private; only bind calls it, after checking that each of the three children is non-null.
   */
  private SchoolNodePopRegionBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView channelListview, @NonNull RelativeLayout rlPwChannel,
      @NonNull TextView tvShouqi) {
    this.rootView = rootView;
    this.channelListview = channelListview;
    this.rlPwChannel = rlPwChannel;
    this.tvShouqi = tvShouqi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolNodePopRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters to the inflated root. The root is attached by addView
   * afterwards, and only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static SchoolNodePopRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.school_node_pop_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolNodePopRegionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // Lookups go channel_listview, rl_pw_channel, tv_shouqi. The first absent one ends the block
    // with id set to its ID, and later views are not searched.
    missingId: {
      id = R.id.channel_listview;
      ListView channelListview = ViewBindings.findChildViewById(rootView, id);
      if (channelListview == null) {
        break missingId;
      }

      id = R.id.rl_pw_channel;
      RelativeLayout rlPwChannel = ViewBindings.findChildViewById(rootView, id);
      if (rlPwChannel == null) {
        break missingId;
      }

      id = R.id.tv_shouqi;
      TextView tvShouqi = ViewBindings.findChildViewById(rootView, id);
      if (tvShouqi == null) {
        break missingId;
      }

      // Because of this cast, the root passed to bind must be a RelativeLayout.
      return new SchoolNodePopRegionBinding((RelativeLayout) rootView, channelListview, rlPwChannel,
          tvShouqi);
    }
    // Turns the numeric id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
