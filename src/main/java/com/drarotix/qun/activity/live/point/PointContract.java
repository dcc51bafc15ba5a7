/*
 * Groups four interfaces for jump points during playback. An activity listener reports position
 * and duration, seeks, and receives changed point lists. A fragment listener shows the first-enter
 * state. A presenter loads, covers and removes points and reacts to jump times, and a view shows,
 * indexes, enables, clears, dismisses or hides them.
 */
package com.drarotix.qun.activity.live.point;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PointContract {
    public interface ActivityListener {
        long getCurrentPosition2();

        long getDuration();

        void seekTo(long toPosition);

        void onPointsChanged(@NotNull List<JumpPoint> points);
    }

    public interface FragmentListener {
        void showFirstEnter();
    }

    public interface Presenter {
        void loadPoints();

        void onJumpToTime(long currentTime);

        void coverPoint(@NotNull JumpPoint jumpPoint);

        void removePoint(int index);
    }

    public interface View {
        void setPoints(@NotNull List<JumpPoint> points);

        void showPoint(@NotNull JumpPoint point);

        void showPointAt(int position, boolean seekTo, @NotNull JumpPoint point);

        void setPointsEnabled(boolean enabled);

        void setPointIndex(int index);

        void showFirstEnter();

        void clearPoints();

        void dismissPoints();

        void hidePoints();
    }
}
