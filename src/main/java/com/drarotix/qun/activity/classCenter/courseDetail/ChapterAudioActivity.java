/*
 * Plays a course chapter's audio through a service-backed player. It also shows the chapter's
 * handout slides, its teachers and a one-tab discussion forum. start packs the chapter list and a
 * ChapterBundle into the intent, and onCreate reads them back, builds the views, then hands the
 * same list and bundle object to both the service presenter and the page presenter. Progress ticks
 * from the media controller drive most of the logic: each onProgressUpdate re-points the page to
 * the chapter the service is playing, swaps the no-handout animation and checks whether a trial
 * limit has run out, which shows the bind-mobile overlay. The controller gets its player only in
 * onServiceConnected, and onDestroy stops its updates before the service presenter is released.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.classCenter.courseDetail.widget.AudioMediaController;
import com.drarotix.qun.activity.classCenter.courseDetail.widget.BindMobileLayout;
import com.drarotix.qun.activity.classCenter.model.LessonTeacher;
import com.drarotix.qun.activity.live.LiveCourseForumFragment;
import com.drarotix.qun.activity.live.detail.model.LiveCourse;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.replay.MyOnRecordPlayListener;
import com.drarotix.qun.activity.model.tab.TabEntity;
import com.drarotix.qun.activity.settings.modify.mobile.bind.MobileBindPwdActivity;
import com.drarotix.qun.activity.weibo.WriteBlogUtils;
import com.drarotix.qun.activity.weibo.model.CommonFlag;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorSrc;
import com.drarotix.qun.engine.storage.GlideApp;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.BottomShareDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own ServiceConnection, tab listener and presenter view, so the presenters call
 * back into this class through ChapterAudioContract.View.
 */
public class ChapterAudioActivity extends BaseActivity implements ServiceConnection,
        OnTabSelectListener, ChapterAudioContract.View {
    /**
     * Holds the single forum fragment; refreshForum reads it back by index 0, so the forum must
     * stay first in the list built by initTabs.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout barLayout;
    private View audioLayout;
    private CommonTabLayout tabLayout;
    private View writeLayout;
    private TextView teacherView;
    private View handoutLayout;
    private ImageView handoutImage;
    private TextView pageView;
    private AudioMediaController mediaController;
    private BindMobileLayout bindMobileLayout;
    private ChapterAudioPresenter presenter;
    private ArrayList<ChapterItem> chapterList;
    /**
     * The same bundle object is passed to both presenters, so chapter changes made through it by
     * either are visible here.
     */
    private ChapterBundle bundle;

    private ChapterAudioContract.IServicePresenter servicePresenter;
    /**
     * Set from CacheMyAccountInfo.needBindMobile for the signed-in user; while false,
     * checkTrialEnd returns at once, and the CommonFlag event with code 0 sets it false for the
     * rest of the visit.
     */
    private boolean cacheAllowed;

    /**
     * Stores the list under "list" and the settings under "ChapterBundle", the keys onCreate
     * reads; the bundle is always for a non-teacher, non-course-detail view and carries whether
     * the course was bought.
     */
    public static void start(Activity activity, ArrayList<ChapterItem> chapterList, String qid, String chapterId, String courseId, boolean isBuy) {
        Intent intent;
        ChapterBundle bundle = new ChapterBundle();
        bundle.qid = qid;
        bundle.courseId = courseId;
        bundle.chapterId = chapterId;
        bundle.isTeacher = false;
        bundle.isCourseDetail = false;
        bundle.isBuy = isBuy;
        intent = new Intent(activity, ChapterAudioActivity.class).putParcelableArrayListExtra("list", chapterList).putExtra("ChapterBundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_audio_details);

        chapterList = getIntent().getParcelableArrayListExtra("list");
        bundle = getIntent().getParcelableExtra("ChapterBundle");
        barLayout = findViewById(R.id.ll_bar);
        tabLayout = findViewById(R.id.tabLayout);
        writeLayout = findViewById(R.id.fl_write);
        writeLayout.setOnClickListener(writeClickListener);
        writeLayout.setVisibility(View.VISIBLE);


        teacherView = findViewById(R.id.tv_teacher);
        audioLayout = findViewById(R.id.layout_audio);
        mediaController = findViewById(R.id.media_controller);
        mediaController.setControllerListener(controllerListener);
        // Built from the starting chapter ids; onProgressUpdate replaces it whenever the playing
        // chapter changes.
        mediaController.setRecordListener(new MyOnRecordPlayListener(this, bundle.qid, bundle.courseId, bundle.chapterId));
        initBindLayout();
        initHandout();
        initTabs();
        showTeacherNames();
        // servicePresenter must exist before the first progress tick, since onProgressUpdate and
        // checkTrialEnd dereference it.
        initService();

        receiverNetwork();
        OsNotifyMgr.clearNotification(this);
        // Created after all views it drives exist; the guide mask is only offered when the chapter
        // has a handout.
        presenter = new ChapterAudioPresenter(this, this, chapterList, bundle);
        presenter.updateHandoutView();
        if (!presenter.hasNoHandout()) {
            showGuideMask();
        }
        mediaController.prepare();
        cacheAllowed = CacheMyAccountInfo.needBindMobile(this, Xnw.getInstance().getUid());
        // Paired with popSrc in onDestroy.
        BehaviorReporter.INSTANCE.pushSrc(new BehaviorSrc(bundle.chapterId, "66"));
        // Needed for onEvent to receive CommonFlag; undone in onDestroy.
        EventBusUtils.register(this);
    }

    private void initBindLayout() {
        bindMobileLayout = findViewById(R.id.bind_mobile_layout);
        bindMobileLayout.setClickable(true);
        bindMobileLayout.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the controller listener, so in full screen it leaves full
                // screen instead of closing the page.
                controllerListener.onBackClick();
            }
        });
        bindMobileLayout.setBindListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(ChapterAudioActivity.this, MobileBindPwdActivity.class);
                startActivity(i);
                BehaviorReporter.INSTANCE.reportBean(ChapterAudioActivity.this,
                        BehaviorReporter.INSTANCE.createBehavior(bundle.chapterId, "65"));
            }
        });
        bindMobileLayout.setReplayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay, rewinds to the start and toggles playback, undoing the pause
                // made when the trial ended.
                setBindVisibility(View.GONE);
                mediaController.seekTo(0L);
                mediaController.togglePlayPause();
            }
        });
    }

    /**
     * checkTrialEnd reads this layout's visibility to tell that the trial has already ended, so
     * hiding it re-arms the check.
     */
    public void setBindVisibility(int visibility) {
        bindMobileLayout.setVisibility(visibility);
    }

    private void initService() {
        // The activity implements ServiceConnection, so onServiceConnected below is where the
        // player reaches the controller.
        servicePresenter = new ServicePresenterImpl(this, chapterList, bundle, this);
    }

    private void initHandout() {
        handoutLayout = findViewById(R.id.handout_layout);
        handoutImage = findViewById(R.id.iv_handout);
        findViewById(R.id.btn_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slice paging is left entirely to the presenter.
                presenter.showPreviousSlice();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNextSlice();
            }
        });
        pageView = findViewById(R.id.tv_page);
    }

    private void initTabs() {
        // One tab only, the forum; entities are matched to fragments by position.
        String[] mTitles = new String[]{
                getString(R.string.taolun)
        };
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }

        LiveCourseForumFragment fragment1 = LiveCourseForumFragment.newInstance(bundle);
        fragments.add(fragment1);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, fragments);
        tabLayout.setCurrentTab(0);
    }

    private void showTeacherNames() {
        LiveCourse liveCourse = bundle.liveCourse;
        // Joins teacher names with "、" only between names, e.g. A, B, C gives "A、B、C", then fills
        // R.string.zjls_str; with no live course or no teachers the line is hidden.
        if (liveCourse != null && Macro.isNotEmpty(liveCourse.getTeachers())) {
            StringBuilder sb = new StringBuilder();
            int size = liveCourse.getTeachers().size();
            for (int i = 0; i < size; i++) {
                LessonTeacher t = liveCourse.getTeachers().get(i);
                sb.append(t.getName());
                if (i != size - 1) {
                    sb.append("、");
                }
            }
            String text = String.format(getString(R.string.zjls_str), sb.toString());
            teacherView.setVisibility(View.VISIBLE);
            teacherView.setText(text);
        } else {
            teacherView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns at once when the setting says the guide was already seen.
     */
    private void showGuideMask() {
        if (!SettingHelper.isShowAudioGuide(this)) {
            return;
        }
        final ViewStub maskStub = findViewById(R.id.layout_mask);
        maskStub.inflate();
        // The button is looked up in a runnable posted to the UI queue, after the inflate above
        // has put the mask into the layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ((Button) findViewById(R.id.btn_know)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After inflation, ViewStub.setVisibility applies to the inflated mask
                        // view; saving the flag keeps the guide from showing again.
                        maskStub.setVisibility(View.GONE);
                        SettingHelper.setShowAudioGuide(ChapterAudioActivity.this, false);
                    }
                });
            }
        });
        // Hides the mask by itself after 3000 ms and saves the same flag, so dismissing by button
        // or by timeout both end the guide for good.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                maskStub.setVisibility(View.GONE);
                SettingHelper.setShowAudioGuide(ChapterAudioActivity.this, false);
            }
        }, 3000);
    }

    @Override
    public void showHandout(String url) {
        GlideApp.with(this)
                .load(url)
                .into(handoutImage);
    }

    @Override
    public void setHandoutVisibility(int visibility) {
        handoutLayout.setVisibility(visibility);
    }

    @Override
    public void setPageText(String page) {
        pageView.setText(page);
    }

    /**
     * For chapters without a handout: the GIF animates while audio plays, and showPausedImage
     * loads the same drawable as a bitmap, which Glide renders as a still first frame.
     */
    public void showPlayingGif() {
        GlideApp.with(this)
                .asGif()
                .load(R.drawable.audio_gif)
                .into(handoutImage);
    }


    @Override
    public void showPausedImage() {
        GlideApp.with(this)
                .asBitmap()
                .load(R.drawable.audio_gif)
                .into(handoutImage);
    }

    @Override
    public void onTabSelect(int position) {
        // Any tab choice shows the write button again.
        writeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The controller receives its player and duration only here.
        mediaController.setMediaPlayer(servicePresenter.getAudioService());
        mediaController.setDuration(servicePresenter.getDuration());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }


    @Override
    protected void onDestroy() {
        BehaviorReporter.INSTANCE.popSrc();
        // Updates are cancelled first because onProgressUpdate dereferences servicePresenter,
        // which is released and nulled next.
        mediaController.cancelUpdates();
        if (servicePresenter != null) {
            servicePresenter.release();
            servicePresenter = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private View.OnClickListener writeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only buyers may post, with qid parsed as a long; others get a toast.
            if (bundle.isBuy) {
                WriteBlogUtils.startWrite(ChapterAudioActivity.this, Long.valueOf(bundle.qid).longValue(), bundle.chapterId);
            } else {
                ToastUtil.show(getString(R.string.need_register), 1);
            }
        }
    };


    private AudioMediaController.Listener controllerListener = new AudioMediaController.Listener() {
        @Override
        public void onBackClick() {
            // In full screen, back first returns to portrait.
            if (isFullScreen) {
                toggleFullScreen();
            } else {
                onBackPressed();
            }
        }

        @Override
        public void onProgressUpdate() {
            // The service may move on to another chapter by itself. The chapter that holds the
            // file it plays is found by the file's address (or file id, for a file with no
            // address); when its id differs from the current one, the page is re-pointed to that
            // chapter. An empty id is ignored.
            String playingUrl = servicePresenter.getAudioUrl();
            // Stays empty when nothing matches, which skips the re-pointing below; the loops never
            // break, so if audios of two chapters match, the last chapter in list order wins.
            String currentId = "";
            for (ChapterItem chapter : chapterList) {
                for (AudioInfo audio : chapter.getAudioList()) {
                    if (!TextUtils.isEmpty(playingUrl) && (playingUrl.equals(audio.url) || TextUtils.isEmpty(audio.url)
                            && !TextUtils.isEmpty(audio.audioId) && playingUrl.contains(audio.audioId))) {
                        currentId = chapter.getId();
                    }
                }
            }
            if (!TextUtils.isEmpty(currentId) && !currentId.equals(bundle.chapterId)) {
                presenter.selectChapter(currentId);
                // bundle.chapterId is read after selectChapter for the new record listener and the
                // forum; the presenter holds this same bundle object.
                mediaController.setRecordListener(new MyOnRecordPlayListener(ChapterAudioActivity.this, bundle.qid, bundle.courseId, bundle.chapterId));
                presenter.updateHandoutView();
                refreshForum();
                updatePageVisibility();
            }

            if (presenter.hasNoHandout()) {
                if (servicePresenter.isPlaying()) {
                    showPlayingGif();
                } else {
                    showPausedImage();
                }
            }
            // Runs on every tick so the trial end is caught while playing.
            checkTrialEnd();
        }

        @Override
        public void onLockClick() {
            toggleFullScreen();
        }

        @Override
        public void onNextClick() {
            // No next-chapter action here; the service moves on by itself (see onProgressUpdate).
        }

        /** The share action, as ChapterAudioFragment takes it from the same button. */
        @Override
        public void onPrevClick() {
            ChapterItem chapterItem = presenter.getCurrentChapter();
            if (chapterItem != null) {
                ShareInfo shareInfo = chapterItem.getShareInfo();
                shareChapter(shareInfo);
            }
        }

        @Override
        public void onControllerVisibilityChanged(boolean isShow) {
            // Keeps the page number hidden while the controller is shown.
            updatePageVisibility();
        }
    };

    /**
     * Shows the bind overlay and pauses once the play position reaches the chapter's trial limit
     * in seconds; a limit of 0 means no limit.
     */
    private void checkTrialEnd() {
        try {
            if (!cacheAllowed) {
                return;
            }

            ChapterItem chapterItem = presenter.getCurrentChapter();
            if (chapterItem == null) {
                return;
            }

            int trialSeconds = chapterItem.getTrialLimit();
            if (trialSeconds == 0) {
                return;
            }
            // the bind layout is already shown
            boolean isTrial = bindMobileLayout.getVisibility() == View.VISIBLE ? true : false;
            if (isTrial) {
                return;
            }
            // The position is in milliseconds, truncated to whole seconds: with a 30 s limit,
            // 29999 ms gives 29 and keeps the overlay hidden, 30000 ms gives 30 and shows it;
            // anything under 1000 ms gives 0 and never triggers.
            int playTime = servicePresenter.getAudioService().getCurrentPosition() / 1000;
            if (playTime > 0 && playTime >= trialSeconds) {
                setBindVisibility(View.VISIBLE);
                BehaviorReporter.INSTANCE.reportBean(this, BehaviorReporter.INSTANCE.createBehavior(bundle.chapterId, "64"));
                mediaController.togglePlayPause();
            } else {
                setBindVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, for example while reaching the audio service, is printed and the
            // check waits for the next tick.
            e.printStackTrace();
        }
    }

    /**
     * Offers QQ, WeChat and Sina Weibo, in that order, with the chapter's share info.
     */
    private void shareChapter(ShareInfo shareInfo) {
        ArrayList<APPInfo> appInfoList = new ArrayList<>();
        APPInfo qq = APPInfo.QQ;
        appInfoList.add(qq);
        APPInfo wechat = APPInfo.WeChat;
        appInfoList.add(wechat);
        APPInfo wb = APPInfo.SinaWeibo;
        appInfoList.add(wb);
        BottomShareDialog.Companion.show(this, appInfoList, shareInfo, null);
    }

    private void refreshForum() {
        // Relies on index 0 being the forum fragment added in initTabs.
        LiveCourseForumFragment forumFragment = (LiveCourseForumFragment) fragments.get(0);
        forumFragment.switchChapter(bundle.chapterId);
    }

    public void updatePageVisibility() {
        // The page number shows only when there is a handout and the controller is hidden, so the
        // two never show together.
        if (!presenter.hasNoHandout() && !mediaController.isControllerShowing()) {
            pageView.setVisibility(View.VISIBLE);
        } else {
            pageView.setVisibility(View.GONE);
        }
    }

    /**
     * Set by toggleFullScreen and overwritten by onConfigurationChanged from the orientation
     * actually reported.
     */
    boolean isFullScreen = false;

    /**
     * Flips the flag, tells the controller, and requests landscape or portrait; the layout changes
     * follow in onConfigurationChanged.
     */
    private void toggleFullScreen() {
        isFullScreen = !isFullScreen;
        mediaController.setFullScreen(isFullScreen);
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                // Portrait restores the bar and write button and fixes the audio area at 200 dp
                // converted to pixels.
                barLayout.setVisibility(View.VISIBLE);
                writeLayout.setVisibility(View.VISIBLE);
                isFullScreen = false;
                ViewGroup.LayoutParams params1 = audioLayout.getLayoutParams();
                params1.height = DensityUtil.dip2px(this, 200.0f);
                audioLayout.setLayoutParams(params1);
            }
            break;
            case Configuration.ORIENTATION_LANDSCAPE: {
                // Landscape hides the bar and write button and lets the audio area fill its
                // parent.
                barLayout.setVisibility(View.GONE);
                writeLayout.setVisibility(View.GONE);
                isFullScreen = true;
                ViewGroup.LayoutParams params1 = audioLayout.getLayoutParams();
                params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                audioLayout.setLayoutParams(params1);
            }
            default:
        }
    }

    @Override
    protected void onNetworkChanged(boolean isConnected, boolean hadConnected, boolean isWifi) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonFlag commonFlag) {
        // On flag code 0, trial checks stop for the rest of the visit, the overlay is hidden and
        // playback is toggled, undoing the pause from the trial end.
        if (commonFlag.flagCode == 0) {
            cacheAllowed = false;
            setBindVisibility(View.GONE);
            mediaController.togglePlayPause();
        }
    }
}
