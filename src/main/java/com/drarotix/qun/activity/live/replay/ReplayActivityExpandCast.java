/*
 * Keeps the replay layout in step with the app-wide cast state. While casting, the cover is shown
 * and, unless the class is video-only, the video area is hidden and the small window is used. When
 * casting ends, the video area and small window are restored.
 */
package com.drarotix.qun.activity.live.replay;

import androidx.lifecycle.Observer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.drarotix.qun.activity.live.model.LearnMethod;
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData;

public final class ReplayActivityExpandCast {

    public static void observeCastState(@NonNull final ReplayActivity activity) {
        CastStateLiveData.INSTANCE.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isCasting) {
                // A null value counts as not casting.
                if (isCasting != null && isCasting) {
                    activity.coverImage.setVisibility(View.VISIBLE);
                    if (!LearnMethod.isVideoOnly(activity.getEnterClassModel())) {
                        activity.viewSizePresenter.showSmallWindow();
                        activity.liveVideoArea.setVisibility(View.GONE);
                    }

                } else {
                    activity.liveVideoArea.setVisibility(View.VISIBLE);
                    activity.enterSmallWindow();
                    activity.coverImage.setVisibility(View.GONE);
                }
            }
        });
    }
}
