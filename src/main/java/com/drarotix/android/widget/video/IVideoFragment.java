/*
 * Hosts a video view wired to a controller window, starting playback of the "videoPath" argument
 * as soon as the view is created. The controller's back button finishes the host activity, and its
 * full-screen button is forwarded to the host when the host implements InteractionListener. The
 * position read in onStop is sought to on the next onResume, and the video view is released in
 * onDestroy.
 */
package com.drarotix.android.widget.video;

import com.drarotix.qun.R;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plays the file at the argument "videoPath" inside a fragment and keeps the playback position across a stop and
 * the next resume.
 */
public class IVideoFragment extends Fragment {
    private String videoPath;
    /**
     * Position read at the last stop; zero means nothing to restore, so a stop at position 0
     * causes no seek.
     */
    private int savedPosition;

    private View rootView;
    private MyVideoView videoView;
    private MyVideoControllerWindow controllerWindow;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener stays null when the attached context does not implement
            // InteractionListener, so the click is then ignored.
            if (listener != null) {
                listener.onFullScreenClick();
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);

        videoView = rootView.findViewById(R.id.my_video_view);
        controllerWindow = rootView.findViewById(R.id.my_video_controller);

        videoView.setMediaController(controllerWindow);
        controllerWindow.getBackButton().setOnClickListener(backClickListener);
        controllerWindow.getFullScreenButton().setOnClickListener(fullScreenClickListener);

        videoPath = getArguments() == null ? null : getArguments().getString("videoPath");
        videoView.setVideoPath(videoPath);
        videoView.start();

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedPosition != 0) {
            videoView.seekTo(savedPosition);
            // Cleared so a later resume with no stop in between does not jump back to the old
            // position.
            savedPosition = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        videoView.release();
    }

    private InteractionListener listener;

    public interface InteractionListener {
        void onFullScreenClick();
    }
}
