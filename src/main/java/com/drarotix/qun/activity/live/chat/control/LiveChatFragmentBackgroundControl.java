/*
 * Sets the chat fragment's main view to the message list color and makes the message layout
 * transparent with zero padding, using views supplied by a DataSource. Both branches of
 * applyBackground write the same values, so hasChatCover does not change the result.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.model.EnterClassModel;

public final class LiveChatFragmentBackgroundControl {
    private final DataSource dataSource;

    public interface DataSource {

        /* 获取mMsg_main view */
        @Nullable
        View getMainView();

        /* 获取msgLayout view */
        @Nullable
        View getMsgLayout();
    }

    public LiveChatFragmentBackgroundControl(DataSource dataSource1) {
        this.dataSource = dataSource1;
    }


    public void applyBackground(boolean hasChatCover, EnterClassModel model) {
        View mainView = dataSource.getMainView();
        View msgLayout = dataSource.getMsgLayout();
        // Nothing is changed unless both views exist, so a call before the views are created is
        // ignored.
        if (mainView == null || msgLayout == null) {
            return;
        }
        if (hasChatCover) {
            // Colors are resolved through the application instance, so no view or activity context
            // is needed.
            mainView.setBackgroundColor(ContextCompat.getColor(Xnw.getInstance(), R.color.message_list_color));

            msgLayout.setBackgroundColor(ContextCompat.getColor(Xnw.getInstance(), R.color.transparent));
            msgLayout.setPadding(
                    0,
                    0,
                    0,
                    0
            );
        } else {
            mainView.setBackgroundColor(ContextCompat.getColor(Xnw.getInstance(), R.color.message_list_color));
            msgLayout.setBackgroundColor(ContextCompat.getColor(Xnw.getInstance(), R.color.transparent));
            msgLayout.setPadding(
                    0,
                    0,
                    0,
                    0
            );

        }

    }
}
