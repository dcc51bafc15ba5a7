/*
 * Binds the main post-item layout, a RelativeLayout root combining the content body, an included
 * tag block, two card layouts, two ViewStubs and two text labels. inflate builds
 * R.layout.weibo_content_item and calls bind, which resolves eight ids in a fixed order and stops
 * at the first missing one. The included tag view is wrapped in its own BrickWeiboItemTagBinding,
 * so its children are reached through tagBinding rather than through this class. The stubs are
 * held exactly as found at bind time.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, because bind fetches content_body without a narrower class. Callers must
   * cast it to use anything more specific.
   */
  @NonNull
  public final View contentBody;

  /**
   * Built by passing the include_tag view to BrickWeiboItemTagBinding.bind, so its inner fields
   * are resolved by that class.
   */
  @NonNull
  public final BrickWeiboItemTagBinding tagBinding;

  @NonNull
  public final RelativeLayout rtAlbumCardLayout;

  @NonNull
  public final RelativeLayout rtWeiboBodyTopCard;

  /**
   * A ViewStub removes itself from its parent when inflated. After that, this field refers to a
   * detached stub, and the inflated view must be reached another way.
   */
  @NonNull
  public final ViewStub albumCardStub;

  @NonNull
  public final ViewStub rtStub;

  @NonNull
  public final TextView referToUidList;

  @NonNull
  public final TextView weiboAddress;

  private WeiboContentItemBinding(@NonNull RelativeLayout rootView, @NonNull View contentBody,
      @NonNull BrickWeiboItemTagBinding tagBinding, @NonNull RelativeLayout rtAlbumCardLayout,
      @NonNull RelativeLayout rtWeiboBodyTopCard, @NonNull ViewStub albumCardStub,
      @NonNull ViewStub rtStub, @NonNull TextView referToUidList, @NonNull TextView weiboAddress) {
    this.rootView = rootView;
    this.contentBody = contentBody;
    this.tagBinding = tagBinding;
    this.rtAlbumCardLayout = rtAlbumCardLayout;
    this.rtWeiboBodyTopCard = rtWeiboBodyTopCard;
    this.albumCardStub = albumCardStub;
    this.rtStub = rtStub;
    this.referToUidList = referToUidList;
    this.weiboAddress = weiboAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentItemBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.content_body;
      View contentBody = ViewBindings.findChildViewById(rootView, id);
      if (contentBody == null) {
        break missingId;
      }

      id = R.id.include_tag;
      View includeTag = ViewBindings.findChildViewById(rootView, id);
      if (includeTag == null) {
        break missingId;
      }
      // The include's root is null-checked first, so an absent include reports include_tag. The
      // nested binding is created from it only after that check.
      BrickWeiboItemTagBinding tagBinding = BrickWeiboItemTagBinding.bind(includeTag);

      id = R.id.rl_rt_album_card;
      RelativeLayout rtAlbumCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtAlbumCardLayout == null) {
        break missingId;
      }

      id = R.id.rl_rtweibo_body_top_card;
      RelativeLayout rtWeiboBodyTopCard = ViewBindings.findChildViewById(rootView, id);
      if (rtWeiboBodyTopCard == null) {
        break missingId;
      }

      id = R.id.stub_ll_album_card;
      ViewStub albumCardStub = ViewBindings.findChildViewById(rootView, id);
      if (albumCardStub == null) {
        break missingId;
      }

      id = R.id.stub_rt;
      ViewStub rtStub = ViewBindings.findChildViewById(rootView, id);
      if (rtStub == null) {
        break missingId;
      }

      id = R.id.tv_refer_to_uid_list;
      TextView referToUidList = ViewBindings.findChildViewById(rootView, id);
      if (referToUidList == null) {
        break missingId;
      }

      id = R.id.tv_weibo_address;
      TextView weiboAddress = ViewBindings.findChildViewById(rootView, id);
      if (weiboAddress == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point. The root cast is the last check and throws
      // ClassCastException if the root is not a RelativeLayout.
      return new WeiboContentItemBinding((RelativeLayout) rootView, contentBody, tagBinding,
          rtAlbumCardLayout, rtWeiboBodyTopCard, albumCardStub, rtStub, referToUidList, weiboAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
