package com.drarotix.qun.activity.classCenter.courseDetail;

import com.drarotix.qun.IAudioRoomService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Groups the view and presenter interfaces for chapter audio; the class is final and holds no
 * state of its own.
 */
public final class ChapterAudioContract {
    public interface View {
        /** Shows the handout slice (or, without a handout, the cover) at this url. */
        void showHandout(@NotNull String url);

        /** View.VISIBLE while the chapter has a handout, View.GONE otherwise. */
        void setHandoutVisibility(int visibility);

        /** The slice counter, e.g. "3/10". */
        void setPageText(@NotNull String page);

        /** A still frame of the playing animation, while the audio is paused. */
        void showPausedImage();
    }

    public interface Presenter {
        void showPreviousSlice();

        void showNextSlice();

        void updateHandoutView();

        void showCover();

        boolean hasNoHandout();

        void selectChapter(@NotNull String id);
    }

    public interface IServicePresenter {

        @NotNull
        String getAudioUrl();

        /**
         * May be null, so callers must check before using the audio service.
         */
        @Nullable
        IAudioRoomService getAudioService();

        long getPosition();

        long getDuration();

        boolean isPlaying();

        void release();
    }

}
