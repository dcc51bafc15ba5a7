/*
 * Holds typed references to six views of the activity_get_school_list layout, so callers do not
 * have to look them up again. Both inflate overloads build the view tree and pass it to bind. bind
 * finds each required child by id and either returns a fully populated instance or throws, so
 * every public field is non-null once an instance exists. getRoot gives the RelativeLayout at the
 * top of the tree.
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
import com.drarotix.qun.view.XnwEditText;

public final class ActivityGetSchoolListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView channelListview;

  @NonNull
  public final XnwEditText etSearch;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final RelativeLayout rlPwChannel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvShouqi;

  private ActivityGetSchoolListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView channelListview, @NonNull XnwEditText etSearch,
      @NonNull RelativeLayout rlName, @NonNull RelativeLayout rlPwChannel, @NonNull TextView tvOk,
      @NonNull TextView tvShouqi) {
    this.rootView = rootView;
    this.channelListview = channelListview;
    this.etSearch = etSearch;
    this.rlName = rlName;
    this.rlPwChannel = rlPwChannel;
    this.tvOk = tvOk;
    this.tvShouqi = tvShouqi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetSchoolListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetSchoolListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the layout itself rather than the
    // parent. Attaching happens in the branch below, and passing true with a null parent fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_get_school_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetSchoolListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Lookups run in field order, and id is set before each one, so the message names the first
    // missing view; views after it are not searched.
    missingId: {
      id = R.id.channel_listview;
      ListView channelListview = ViewBindings.findChildViewById(rootView, id);
      if (channelListview == null) {
        break missingId;
      }

      id = R.id.et_search;
      XnwEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rl_pw_channel;
      RelativeLayout rlPwChannel = ViewBindings.findChildViewById(rootView, id);
      if (rlPwChannel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_shouqi;
      TextView tvShouqi = ViewBindings.findChildViewById(rootView, id);
      if (tvShouqi == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ActivityGetSchoolListBinding((RelativeLayout) rootView, channelListview, etSearch,
          rlName, rlPwChannel, tvOk, tvShouqi);
    }
    // getResourceName turns the numeric id into its full name, such as com.drarotix.qun:id/tv_ok
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
