/*
 * Binds the back button and MyStarView of live_wait_room_rise_bar after inflating that layout
 * directly into a required parent. The parent is both the inflation target and the binding root.
 * bind returns only when both ids resolve and otherwise throws with the name of the first missing
 * one.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.star.view.MyStarView;

public final class LiveWaitRoomRiseBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final MyStarView tvStar;

  private LiveWaitRoomRiseBarBinding(@NonNull View rootView, @NonNull ImageView backBtn,
      @NonNull MyStarView tvStar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.tvStar = tvStar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveWaitRoomRiseBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException naming it, before anything is inflated.
    // The @NonNull annotation alone would not stop it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.live_wait_room_rise_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveWaitRoomRiseBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // back_btn is checked before tv_star, so when both are missing the message names back_btn. A
      // view of the wrong class under either id raises ClassCastException instead.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.tv_star;
      MyStarView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      return new LiveWaitRoomRiseBarBinding(rootView, backBtn, tvStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
