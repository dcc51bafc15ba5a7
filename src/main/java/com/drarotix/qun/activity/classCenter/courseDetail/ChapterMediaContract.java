/*
 * Declares three callback interfaces for chapter media and holds no state of its own.
 * ActivityListener is implemented by a host to hear about chapter playback, chapter loading,
 * entering a class, sharing, position, url, title, message and finish events. Presenter starts the
 * audio service, marks a datum learned and shares a chapter. FragmentListener configures a player
 * with chapter ids, forward and backward controls and looping, then drives it through prepare,
 * start, pause, stop and seek, and reports readiness through isReady.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.domain.ShareInfo;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChapterMediaContract {
    public ChapterMediaContract() {
    }

    public interface ActivityListener {

        void onChapterPlay(@NotNull ChapterItem item, long model);

        void onBundleChapterSelected(@NotNull ChapterBundle bundle, @Nullable ChapterItem chapter);

        void onChaptersLoaded(@NotNull ChapterBundle bundle, @NotNull ArrayList<ChapterItem> items);

        void onEnterClass(@NotNull EnterClassModel model);

        void onShare(@NotNull ShareInfo shareInfo);

        void onPositionChanged(long position);

        void onUrlOpen(@NotNull String url);

        void onTitleChanged(@NotNull String title);

        void onMessageShown(@NotNull String message);

        void onFinish();
    }

    public interface Presenter {
        void startAudioService();

        void markDatumLearned(@NotNull String id);

        void shareChapter(@NotNull ShareInfo shareInfo);
    }

    public interface FragmentListener {

        void reset();

        void setChapterIds(@NotNull long[] ids);

        void setControls(boolean forward, boolean backward);

        void setLooping(boolean looping);

        void prepare();

        void start();

        void pause();

        void stop();

        void seekTo(long position);

        boolean isReady();
    }
}
