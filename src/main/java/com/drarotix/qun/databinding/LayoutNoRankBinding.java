/*
 * Gives typed access to a ranking row whose root must be a LinearLayout. It holds an
 * AsyncImageView avatar and three TextViews: a name, a star count and a zan count. The inflate
 * overloads create the row, optionally add it to a parent, and then call bind. bind resolves the
 * four children by id in order and either returns a binding with every field set or throws naming
 * the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutNoRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView avatarView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView starCountText;

  @NonNull
  public final TextView zanCountText;

  /**
   * The three TextView parameters share a type, so passing them in the wrong order would compile
   * but mix up name, star and zan. Callers of this constructor must keep the order.
   */
  private LayoutNoRankBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView avatarView,
      @NonNull TextView nameText, @NonNull TextView starCountText, @NonNull TextView zanCountText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.starCountText = starCountText;
    this.zanCountText = zanCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. An attach request with no parent fails
   * at addView.
   */
  @NonNull
  public static LayoutNoRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent but not attached, so the parent supplies the root's layout
    // params. Attaching happens separately below, only if requested.
    View root = inflater.inflate(R.layout.layout_no_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up avatar, name, star count and zan count in that order. For example, if the star count
   * text is missing, the name lookup succeeds, the next lookup returns null, and id still holds
   * tv_star_count.
   */
  @NonNull
  public static LayoutNoRankBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      AsyncImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_star_count;
      TextView starCountText = ViewBindings.findChildViewById(rootView, id);
      if (starCountText == null) {
        break missingId;
      }

      id = R.id.tv_zan_count;
      TextView zanCountText = ViewBindings.findChildViewById(rootView, id);
      if (zanCountText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four children are found, so a wrong root type
      // surfaces here as a ClassCastException.
      return new LayoutNoRankBinding((LinearLayout) rootView, avatarView, nameText, starCountText,
          zanCountText);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
