/*
 * Plays one video or stream whose path and media type come from the fragment's arguments. onCreate
 * reads the arguments, and onCreateView must run after it because it uses mediaType to pick a
 * buffer strategy, configures the NEVideoView, and starts playback immediately. The later
 * lifecycle callbacks restart, stop, pause or release that same view. The media controller's shown
 * and hidden listeners are attached in onCreateView.
 */
package com.drarotix.neliveplayer;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.neliveplayer.media.NEMediaController;
import com.drarotix.neliveplayer.media.NEVideoView;

public class LiveVideoPlayerFragment extends Fragment {

	private String videoPath;
	private String mediaType;
	public NEVideoView videoView;
	private View bufferingPrompt;
	private NEMediaController mediaController;

	private boolean keepAliveOnStop;

	private int bufferStrategy = 2 ;
	private boolean hardwareDecoder = false;
	private boolean enableBackgroundPlay = true;

	public static final String TAG = LiveVideoPlayerFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mediaType = getArguments().getString("media_type");
			videoPath = getArguments().getString("videoPath");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_live_video_player, container, false);

		bufferingPrompt = rootView.findViewById(R.id.buffering_prompt);

		mediaController = new NEMediaController(getActivity());
		videoView = rootView.findViewById(R.id.video_view);

		// mediaType must be non-null here: if the arguments lacked "media_type", this throws a
		// NullPointerException. "livestream" gets strategy 1 and every other type gets 3.
		if (mediaType.equals("livestream")) {
			videoView.setBufferStrategy(1);
		}else{
			videoView.setBufferStrategy(3);
		}
		videoView.setBufferingIndicator(bufferingPrompt);
		videoView.setMediaType(mediaType);
		videoView.setHardwareDecoder(hardwareDecoder);
		videoView.setEnableBackgroundPlay(enableBackgroundPlay);
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();
		videoView.start();

		mediaController.setOnShownListener(shownListener);
		mediaController.setOnHiddenListener(hiddenListener);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "NEVideoPlayerActivity onStart");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "NEVideoPlayerActivity onResume");
		// With the defaults (hardwareDecoder false, enableBackgroundPlay true), neither branch
		// runs and resuming leaves playback as it was. With a hardware decoder the path is set
		// again rather than just calling start.
		if (hardwareDecoder) {
			videoView.setVideoPath(videoPath);
		} else if (!enableBackgroundPlay) {
			if (!videoView.isPlaying()) {
				videoView.start();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "NEVideoPlayerActivity onPause");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "NEVideoPlayerActivity onStop");
		super.onStop();

		// While keepAliveOnStop is false, a view that isInBackground reports as backgrounded is
		// only paused, so it can continue; otherwise playback is stopped fully.
		if (!keepAliveOnStop) {
			if (!videoView.isInBackground()) {
				videoView.stopPlayback();
			} else {
				videoView.pausePlayback();
			}
		}

	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "NEVideoPlayerActivity onDestroy");
		// This dismisses the static sharedInstance, not necessarily the mediaController field
		// created in onCreateView.
		NEMediaController.sharedInstance.dismiss();
		videoView.release();
		super.onDestroy();
	}
	
	NEMediaController.OnShownListener shownListener = new NEMediaController.OnShownListener() {

		@Override
		public void onShown() {
			// Redraws the video surface whenever the controller appears over it.
			videoView.invalidate();
		}
	};
	
	NEMediaController.OnHiddenListener hiddenListener = new NEMediaController.OnHiddenListener() {

		@Override
		public void onHidden() {
		}

	};
}
