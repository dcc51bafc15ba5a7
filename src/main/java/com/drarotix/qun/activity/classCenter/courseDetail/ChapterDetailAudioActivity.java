/*
 * Plays a course's chapter audio through a bound background room service while showing the
 * chapter's handout slides (or a playing/paused image when there are none), a single forum tab and
 * a write-note button. onCreate reads the chapter list and bundle from the launch intent, builds
 * the views and tab, starts and binds the service, and creates the presenter that selects the
 * chapter and its handout. Once the binder connects, playAudio hands every chapter to the service
 * as rooms and starts the launched chapter's room. After that, progress ticks from the media
 * controller drive onProgressUpdate, which maps the service's current file back to an audio and
 * its chapter and follows autoplay into later chapters. Full screen is an orientation request, and
 * onDestroy stops playback, unbinds and stops the service.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.IAudioRoomService;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem;
import com.drarotix.qun.activity.classCenter.model.LessonTeacher;
import com.drarotix.qun.activity.live.LiveCourseForumFragment;
import com.drarotix.qun.activity.live.detail.model.LiveCourse;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.model.tab.TabEntity;
import com.drarotix.qun.activity.weibo.WriteBlogUtils;
import com.drarotix.qun.activity.classCenter.courseDetail.widget.AudioMediaController;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.engine.storage.GlideApp;
import com.drarotix.qun.service.AudioRoomService;
import com.drarotix.qun.service.model.AudioSnapshotKey;
import com.drarotix.qun.service.model.AudioRoomBean;
import com.drarotix.qun.model.media.AudioBean;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract, so ChapterAudioPresenter pushes the handout url, its
 * visibility, the page text and the paused image through the methods below.
 */
public class ChapterDetailAudioActivity extends BaseActivity implements OnTabSelectListener, ChapterAudioContract.View {

    private CommonTabLayout tabLayout;
    /**
     * Holds only the forum fragment; refreshForumChapter reads index 0, so the order set in
     * initTabs matters.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Compared by reference in onProgressUpdate, so it must be one of the AudioInfo objects held
     * inside chapterItems, as findAudioByUrl and findFirstAudio both return.
     */
    AudioInfo currentAudio;

    /**
     * Whether the image last shown for currentAudio was the playing one; null until a tick has
     * shown the track that playAudio started.
     */
    private Boolean shownPlaying;

    private TextView teacherText;
    private ImageView handoutImage;
    private TextView pageText;
    private View writeView;

    private View audioLayout;
    private AudioMediaController mediaController;

    private View handoutLayout;
    private ArrayList<ChapterItem> chapterItems;
    private ChapterBundle chapterBundle;

    private ChapterAudioPresenter presenter;

    private IAudioRoomService audioRoomService;

    /**
     * Back and lock both leave full screen first; progress ticks resync the screen with whatever
     * the service is playing.
     */
    private AudioMediaController.Listener controllerListener = new AudioMediaController.Listener() {

        @Override
        public void onBackClick() {
            if (fullScreen) {
                toggleFullScreen();
            } else {
                onBackPressed();
            }
        }

        @Override
        public void onProgressUpdate() {

            // Ticks can arrive before the binder connects, after the service process dies, or
            // after unbinding.
            if(audioRoomService==null){
                return ;
            }
            try {
                // The room binder plays one room per chapter; the file it plays now tells which
                // chapter (and which of its audios) that is.
                String playingUrl = audioRoomService.getMediaPath();
                AudioInfo audio = findAudioByUrl(playingUrl);
                boolean playing = audioRoomService.isPlaying();
                // Work is done only when the service moved to a different audio or between playing
                // and paused, so repeated status ticks in the same state do nothing.
                if (audio != null && (audio != currentAudio || shownPlaying == null
                        || playing != shownPlaying)) {
                    currentAudio = audio;
                    shownPlaying = playing;
                    String chapterId = findChapterIdOf(audio);
                    // Autoplay of the next room also moves the handout and the forum to that
                    // chapter.
                    if (!TextUtils.isEmpty(chapterId) && !chapterId.equals(chapterBundle.chapterId)) {
                        // The bundle's chapterId is updated first because refreshForumChapter
                        // reads it from the bundle.
                        chapterBundle.chapterId = chapterId;
                        presenter.selectChapter(chapterId);
                        presenter.updateHandoutView();
                        refreshForumChapter();
                    }
                    // The gif or still image replaces the handout only when the chapter has no
                    // slides; with slides the handout image is left alone.
                    if (presenter.hasNoHandout()) {
                        if (playing) {
                            showPlayingGif();
                        } else {
                            showPausedImage();
                        }
                    }
                    updatePageTextVisibility();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onControllerVisibilityChanged(boolean isShowing) {
            // The page counter hides while the controls are shown.
            updatePageTextVisibility();
        }

        @Override
        public void onLockClick() {
            toggleFullScreen();
        }

        @Override
        public void onPrevClick() {
            // This screen has no previous/next chapter action; chapters follow the service.
        }

        @Override
        public void onNextClick() {
        }
    };

    /**
     * Flipped by toggleFullScreen and overwritten from the real orientation in
     * onConfigurationChanged, so the two stay in step.
     */
    boolean fullScreen = false;

    /**
     * Writing a chapter note needs a bought course; qid must parse as a long for the call to go
     * through.
     */
    private View.OnClickListener writeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (chapterBundle.isBuy) {
                WriteBlogUtils.writeChapterBlog(
                        ChapterDetailAudioActivity.this, Long.valueOf(chapterBundle.qid),
                        chapterBundle.chapterId);
            } else {
                ToastUtil.show(getString(R.string.need_register), Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * The extra keys "list" and "ChapterBundle" must match the ones onCreate reads; this entry is
     * always for a student outside the course detail screen.
     */
    public static void launch(Activity activity, final ArrayList<ChapterItem> chapterItems,
                              final String qid, final String chapterId, final String courseId, boolean isBuy) {
        ChapterBundle chapterBundle = new ChapterBundle();
        chapterBundle.qid = qid;
        chapterBundle.courseId = courseId;
        chapterBundle.chapterId = chapterId;
        chapterBundle.isTeacher = false;
        chapterBundle.isCourseDetail = false;
        chapterBundle.isBuy = isBuy;
        activity.startActivity(new Intent(activity, ChapterDetailAudioActivity.class)
                .putParcelableArrayListExtra("list", chapterItems)
                .putExtra("ChapterBundle", chapterBundle));
    }

    /**
     * True from the first connection until unbindAudioService, and guards unbindService there.
     */
    private boolean serviceBound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Playback starts here because the binder is first usable now; playAudio runs before
            // the controller is given the binder.
            audioRoomService = IAudioRoomService.Stub.asInterface(service);
            serviceBound = true;
            playAudio(chapterBundle.chapterId);
            mediaController.setMediaPlayer(audioRoomService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process dies, not on unbind; only the binder is cleared, the
            // binding stays until unbindAudioService.
            audioRoomService = null;
        }
    };

    /**
     * The binding is asynchronous and its callback comes on the main thread after onCreate
     * returns, so the presenter created below exists before playAudio or any tick needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_audio_details);

        // chapterItems and chapterBundle must be read before initTabs, showTeacherNames and the
        // presenter use them.
        chapterItems = getIntent().getParcelableArrayListExtra("list");
        chapterBundle = getIntent().getParcelableExtra("ChapterBundle");

        tabLayout = findViewById(R.id.tabLayout_2);

        writeView = findViewById(R.id.fl_write);
        writeView.setOnClickListener(writeClickListener);
        writeView.setVisibility(View.VISIBLE);
        teacherText = findViewById(R.id.tv_teacher);

        audioLayout = findViewById(R.id.layout_audio);

        mediaController = findViewById(R.id.media_controller);
        mediaController.setControllerListener(controllerListener);

        initViews();
        initTabs();
        showTeacherNames();

        bindAudioService();

        receiverNetwork();
        OsNotifyMgr.clearNotification(this); // as the sibling chapter screens do here

        // The presenter gets the same list and bundle; selecting the launched chapter before
        // updateHandoutView is what decides whether it has slides.
        presenter = new ChapterAudioPresenter(this, this, chapterItems, chapterBundle);
        presenter.selectChapter(chapterBundle.chapterId);
        presenter.updateHandoutView();
        // The guide mask is about swiping slides, so it appears only when the chapter has a
        // handout.
        if (!presenter.hasNoHandout()) {
            showMaskGuide();
        }

        // The controls start visible, with 5000 as their timeout value.
        mediaController.showControllers(5000);
    }

    /**
     * The previous/next buttons page through the handout's slices via the presenter; they do not
     * change chapter.
     */
    private void initViews() {
        handoutLayout = findViewById(R.id.handout_layout);
        handoutImage = findViewById(R.id.iv_handout);

        findViewById(R.id.btn_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPreviousSlice();
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNextSlice();
            }
        });

        pageText = findViewById(R.id.tv_page);
    }

    /**
     * One tab only, backed by the forum fragment for the bundle's chapter; setTabData hosts the
     * fragments in content_layout.
     */
    private void initTabs() {
        String[] tabTitles = {getString(R.string.taolun)};
        final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (String title : tabTitles) {
            mTabEntities.add(new TabEntity(title));
        }

        final LiveCourseForumFragment f = LiveCourseForumFragment.newInstance(chapterBundle);
        fragments.add(f);

        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, fragments);
        tabLayout.setCurrentTab(0);
    }

    /**
     * Joins teacher names with "、", e.g. teachers A and B give "A、B", and inserts that into the
     * zjls_str format; the line is hidden when there is no course or no teacher.
     */
    private void showTeacherNames() {

        final LiveCourse course = chapterBundle.liveCourse;
        if (course != null && Macro.isNotEmpty(course.getTeachers())) {
            final StringBuilder builder = new StringBuilder();
            final int size = course.getTeachers().size();
            for (int i = 0; i < size; i++) {
                final LessonTeacher info = (LessonTeacher) course.getTeachers().get(i);
                builder.append(info.getName());
                if (i != size - 1) {
                    builder.append("、");
                }
            }
            String name = String.format(getString(R.string.zjls_str), builder.toString());
            teacherText.setVisibility(View.VISIBLE);
            teacherText.setText(name);

        } else {
            teacherText.setVisibility(View.GONE);
        }
    }

    /**
     * Shown at most once: both the button and the 3000 ms timer clear the setting. Hiding the stub
     * after inflation hides the inflated mask.
     */
    private void showMaskGuide() {
        if (!SettingHelper.isShowAudioGuide(this)) {
            return;
        }
        final ViewStub viewStub = findViewById(R.id.layout_mask);
        viewStub.inflate();
        // The button lookup is posted, so it runs on a later main-thread pass after the inflated
        // mask is attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                Button button = findViewById(R.id.btn_know);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewStub.setVisibility(View.GONE);
                        SettingHelper.setShowAudioGuide(ChapterDetailAudioActivity.this, false);
                    }
                });
            }
        });
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewStub.setVisibility(View.GONE);
                SettingHelper.setShowAudioGuide(ChapterDetailAudioActivity.this, false);
            }
        }, 3000);
    }

    @Override
    public void showHandout(String url) {
        GlideApp.with(this).load(url).into(handoutImage);
    }

    @Override
    public void setHandoutVisibility(int val) {
        handoutLayout.setVisibility(val);
    }

    @Override
    public void setPageText(String text) {
        pageText.setText(text);
    }

    /**
     * Same drawable as showPausedImage: loaded as a GIF it animates, loaded as a bitmap it shows
     * one still frame.
     */
    public void showPlayingGif() {
        GlideApp.with(this).asGif().load(R.drawable.audio_gif).into(handoutImage);
    }

    @Override
    public void showPausedImage() {
        GlideApp.with(this).asBitmap().load(R.drawable.audio_gif).into(handoutImage);
    }

    /**
     * The audio of chapterItems the service plays from url: the same url, or (audios with no url
     * of their own play from the CDN url of their file id) a url naming its file id, the longest
     * such id winning.
     */
    private AudioInfo findAudioByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AudioInfo best = null;
        for (int j = 0; j < chapterItems.size(); j++) {
            List<AudioInfo> audioInfos = chapterItems.get(j).getAudioList();
            for (int i = 0; i < audioInfos.size(); i++) {
                AudioInfo audioInfo = audioInfos.get(i);
                // An exact url match returns at once, ahead of any file-id match found earlier.
                if (url.equals(audioInfo.url)) {
                    return audioInfo;
                }
                // E.g. url ".../abc123.mp3" with url-less audios of ids "abc" and "abc123": both
                // are contained, and "abc123" wins as the longer id.
                if (TextUtils.isEmpty(audioInfo.url) && !TextUtils.isEmpty(audioInfo.audioId)
                        && url.contains(audioInfo.audioId)
                        && (best == null || audioInfo.audioId.length() > best.audioId.length())) {
                    best = audioInfo;
                }
            }
        }
        return best;
    }

    /**
     * Uses the list's contains, so matching follows AudioInfo equality; returns the first chapter
     * holding the audio, or null, which onProgressUpdate treats as no chapter change.
     */
    private String findChapterIdOf(AudioInfo audio) {
        for (int j = 0; j < chapterItems.size(); j++) {
            if (chapterItems.get(j).getAudioList().contains(audio)) {
                return chapterItems.get(j).getId();
            }
        }
        return null;
    }

    /** The first audio of that chapter, null when it has none. */
    private AudioInfo findFirstAudio(String chapterId) {
        for (int j = 0; j < chapterItems.size(); j++) {
            ChapterItem chapter = chapterItems.get(j);
            if (TextUtils.equals(chapter.getId(), chapterId) && !chapter.getAudioList().isEmpty()) {
                return chapter.getAudioList().get(0);
            }
        }
        return null;
    }

    /**
     * One room per chapter for the service (as ServicePresenterImpl hands them over): id, title,
     * cover (the course cover when the chapter has none), audio files, and for an unpaid chapter
     * its trial seconds.
     */
    private ArrayList<AudioRoomBean> toRoomList(List<ChapterItem> chapters, String coverUrl) {
        ArrayList<AudioRoomBean> rooms = new ArrayList<>();
        for (ChapterItem chapter : chapters) {
            ArrayList<AudioBean> audios = new ArrayList<>();
            for (AudioInfo info : chapter.getAudioList()) {
                // Each chapter's audio keeps its id, name, type, duration and url in the same
                // order as in chapterItems.
                audios.add(new AudioBean(info.audioId, info.filename, info.filetype, info.duration, info.url));
            }
            // Trial seconds are passed only when isPaid() is 0; any other value passes 0.
            rooms.add(new AudioRoomBean(chapter.getId(), chapter.getTitle(),
                    TextUtils.isEmpty(chapter.getCover()) ? coverUrl : chapter.getCover(),
                    audios, chapter.isPaid() == 0 ? chapter.getTrialLimit() : 0, true));
        }
        return rooms;
    }

    /**
     * Without a binder it only shows a toast and plays nothing.
     */
    public void playAudio(@NonNull String chapterId) {
        IAudioRoomService s = this.audioRoomService;
        if (s == null) {
            ToastUtil.show(getString(R.string.search_net_str), Toast.LENGTH_LONG);
            return;
        }
        try {
            // The whole chapter list goes to the service (keyed by user and course) before the
            // chapter's room is played, so the next chapter can follow on.
            long courseKey = 0L;
            // A courseId that is not a number keys the snapshot with course 0.
            try {
                courseKey = Long.parseLong(chapterBundle.courseId);
            } catch (NumberFormatException ignored) {
            }
            s.saveSnapshot(new AudioSnapshotKey(OnlineData.getUserId(), courseKey),
                    toRoomList(chapterItems, chapterBundle.cover));
            // For a chapter with no audio, audio is null; the exception from getDuration is
            // caught, and setDataSource is not reached.
            AudioInfo audio = findFirstAudio(chapterId);
            mediaController.setDuration(audio.getDuration());
            s.setDataSource(chapterId);
            currentAudio = audio;
            // A null shownPlaying makes the next tick redraw even when the service reports the
            // same audio and state.
            shownPlaying = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNetworkChanged(boolean network, boolean available, boolean changed) {
    }

    /**
     * Every tab select shows the write button again.
     */
    @Override
    public void onTabSelect(int position) {
        writeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Fragment 0 is the forum fragment added in initTabs.
     */
    private void refreshForumChapter() {
        LiveCourseForumFragment forumFragment = (LiveCourseForumFragment)fragments.get(0);
        forumFragment.switchChapter(chapterBundle.chapterId);
    }

    /**
     * The page counter shows only when there are slides and the controls are hidden.
     */
    public void updatePageTextVisibility() {
        if (!presenter.hasNoHandout() && !mediaController.isControllerShowing()) {
            pageText.setVisibility(View.VISIBLE);
        } else {
            pageText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the orientation is requested here; the audio area is resized when
     * onConfigurationChanged arrives.
     */
    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        mediaController.setFullScreen(fullScreen);
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the audio area fill its parent; portrait returns it to 200 dp converted
        // to pixels; any other orientation changes nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                fullScreen = true;
                ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                audioLayout.setLayoutParams(params);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                fullScreen = false;
                ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
                params.height = DensityUtil.dip2px(this, 200);
                audioLayout.setLayoutParams(params);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Playback stops while the binder is still held, controller updates are cancelled so no tick
     * reaches a destroyed screen, then the service is unbound and stopped.
     */
    @Override
    protected void onDestroy() {
        if (audioRoomService != null) {
            try {
                audioRoomService.stop();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        mediaController.cancelUpdates();
        unbindAudioService();
        stopAudioService();
        super.onDestroy();
    }

    /**
     * startService before bindService keeps the service running as a started service beyond the
     * binding; stopAudioService ends that.
     */
    public void bindAudioService() {
        Intent intent = new Intent(this, AudioRoomService.class);
        intent.setPackage(Xnw.getApp().getPackageName());
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clearing the binder makes later ticks and playAudio return early.
     */
    public void unbindAudioService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            audioRoomService = null;
            serviceBound = false;
        }
    }

    private void stopAudioService() {
        Intent intent = new Intent(this, AudioRoomService.class);
        intent.setPackage(Xnw.getApp().getPackageName());
        stopService(intent);
    }
}
