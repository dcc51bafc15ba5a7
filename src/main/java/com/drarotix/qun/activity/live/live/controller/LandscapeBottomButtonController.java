/*
 * Drives the landscape bottom bar, which holds a chat button and a count of connecting students.
 * The constructor binds these views from the activity's layout, so that layout must contain them,
 * and the activity must implement IGetLiveModel. A chat click hides the bar and reports that chat
 * is showing. Each visibility change re-runs refreshConnectingView, which shows the count only
 * when the bar is visible, subscriptions are needed and the activity cannot interact itself.
 */
package com.drarotix.qun.activity.live.live.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.ad.TooFastUtil;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.live.widget.LayoutChat;
import com.drarotix.qun.activity.room.interact.event.NeChannelManager;
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource;
import com.drarotix.qun.activity.room.live.LiveConnectingStudentActivity;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SafeJson;

import org.json.JSONObject;

/**
 * 横屏上课底部按钮（聊天和连麦人数）。
 */

public final class LandscapeBottomButtonController {
    private final BaseActivity activity;

    private final FrameLayout bottomLayout;
    private final LayoutChat chatView;
    private final LinearLayout connectingLayout;
    private final TextView connectingText;

    private Listener listener;

    public interface Listener {
        void onChatVisibilityChanged(boolean visible);
    }

    public LandscapeBottomButtonController(BaseActivity activity) {
        this.activity = activity;
        bottomLayout = activity.findViewById(R.id.fl_landscape_bottom);
        chatView = activity.findViewById(R.id.fl_landscape_bottom_chat);
        chatView.setOnClickListener(this::onChatClick);
        connectingLayout = activity.findViewById(R.id.ll_connecting_landscape);
        connectingText = activity.findViewById(R.id.tv_connecting_landscape);

        connectingLayout.setOnClickListener(new View.OnClickListener() {
            // 3 secs
            private final TooFastUtil tooFast = new TooFastUtil(3000L);

            @Override
            public void onClick(View v) {
                // Clicks that isTooFast flags as repeats are dropped, so a double tap does not
                // open the screen twice.
                if (tooFast.isTooFast()) {
                    return;
                }

                final EnterClassModel model = ((IGetLiveModel) activity).getModel();
                LiveConnectingStudentActivity.launch(activity, model.getQunId(), model.getChapterId(), model.getCourseId(), model.getToken());
            }
        });
    }

    private void onChatClick(View v) {
        // The bar gives way to chat, and the unread dot is cleared because the messages are now in
        // view.
        bottomLayout.setVisibility(View.GONE);
        chatView.setUnreadVisibility(View.GONE);
        if (listener != null) {
            listener.onChatVisibilityChanged(true);
        }
    }

    public FrameLayout getBottomLayout() {
        return bottomLayout;
    }

    public void updateChatUnread(JSONObject json) {
        final long uid = SafeJson.getLongByKeys(json, 0L, "uid");
        // Messages from the current user, or with no uid (read as 0), never raise the dot, and the
        // dot appears only in landscape.
        if (uid != AppUtils.getCurrentUid() && uid != 0) {
            ((IGetLiveModel) activity).getModel();
            if (ScreenSupplier.getScreenParam().isLandscape) {
                chatView.setUnreadVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The landscape bar shows in full screen only.
     */
    public void setFullScreen(boolean fullScreen) {
        setBottomVisible(fullScreen);
    }

    public void setBottomVisible(boolean visible) {
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Moves the bar above its siblings in the same parent so it draws over them.
            bottomLayout.bringToFront();
        }
        // The connecting count depends on the bar's visibility, so it is refreshed after every
        // change.
        refreshConnectingView();
    }

    public void setBottomMargin(boolean qMemberEntrance) {
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
        if (qMemberEntrance) {
            marginLayoutParams.bottomMargin = DensityUtil.dp2px(bottomLayout.getContext(), 62f);
        } else {
            marginLayoutParams.bottomMargin = DensityUtil.dp2px(bottomLayout.getContext(), 100f);
        }
        bottomLayout.setLayoutParams(marginLayoutParams);
    }

    public void refreshConnectingView() {
        // An activity without ICallback counts as unable to interact, which lets the count show.
        final boolean canInteract = activity instanceof LiveExtensionEnvironment.ICallback
                ? ((LiveExtensionEnvironment.ICallback) activity).canInteract()
                : false;
        final EnterClassModel model = ((IGetLiveModel) activity).getModel();
        // A teacher only needs pending subscriptions; other users must also be in the channel.
        final boolean needSubscribe = model.isTeacher() ? ActorVideoDataSource.INSTANCE.needsSubscribe(true) :
                ActorVideoDataSource.INSTANCE.needsSubscribe(false) && NeChannelManager.INSTANCE.isInChannel();
        if (bottomLayout.getVisibility() == View.VISIBLE && needSubscribe && !canInteract) {
            // The count is taken for the same role the check above used.
            connectingText.setText(String.valueOf(ActorVideoDataSource.INSTANCE.getSubscribeCount(model.isTeacher())));
            connectingLayout.setVisibility(View.VISIBLE);
        } else {
            connectingLayout.setVisibility(View.GONE);
        }
    }
}
