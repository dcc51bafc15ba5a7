/*
 * Binds the activity_image_of_vote layout to typed fields for a more-options image, content and
 * title text, and a ViewPager2. The inflate methods inflate the layout and pass the root on to
 * bind. bind looks up each required view under that root in a fixed order and throws on the first
 * one missing. rootLayout is the root itself rather than a view found by id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityImageOfVoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView moreImage;

  /**
   * Same object as rootView and getRoot, since bind fills it from the root instead of by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FontSizeTextView contentText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityImageOfVoteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView moreImage, @NonNull RelativeLayout rootLayout,
      @NonNull FontSizeTextView contentText, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.moreImage = moreImage;
    this.rootLayout = rootLayout;
    this.contentText = contentText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageOfVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageOfVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_of_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageOfVoteBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the first view missing.
    missingId: {
      id = R.id.iv_more;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      // The cast runs after the iv_more lookup; a root of another class throws ClassCastException
      // here, before tv_content is checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_content;
      FontSizeTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityImageOfVoteBinding((RelativeLayout) rootView, moreImage, rootLayout,
          contentText, titleText, viewPager);
    }
    // Reached only by a break; the message contains the full resource name of the first id not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
