/*
 * Plays one chapter's video with its cover, its teachers and a one-tab discussion forum, and
 * applies the same trial limit as the audio page. start puts the bundle, the chapter and the video
 * info into the intent under fixed keys, and onCreate reads them back. Playback lives in
 * ChapterVideoPresenter: the activity forwards back presses, network and configuration changes and
 * destruction to it, and reaches into its videoView and mediaController to replay and pause.
 * checkTrialEnd compares the presenter's play position with the chapter's trial limit, and a
 * CommonFlag event switches those checks off.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem;
import com.drarotix.qun.activity.classCenter.courseDetail.widget.BindMobileLayout;
import com.drarotix.qun.activity.classCenter.model.LessonTeacher;
import com.drarotix.qun.activity.live.LiveCourseForumFragment;
import com.drarotix.qun.activity.live.detail.model.LiveCourse;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.activity.model.tab.TabEntity;
import com.drarotix.qun.activity.settings.modify.mobile.bind.MobileBindPwdActivity;
import com.drarotix.qun.activity.weibo.WriteBlogUtils;
import com.drarotix.qun.activity.weibo.model.CommonFlag;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorSrc;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

// 播放页面
public class ChapterVideoActivity extends BaseActivity implements OnTabSelectListener, IGetLiveModel {
    private ChapterItem chapterItem;
    AsyncImageView coverImage;
    private CommonTabLayout tabLayout;
    private View writeLayout;
    private TextView teacherView;
    private VideoInfo videoInfo;
    private ChapterBundle bundle;
    private BindMobileLayout bindMobileLayout;
    private ChapterVideoPresenter presenter;

    /**
     * Set from CacheMyAccountInfo.needBindMobile; while false, checkTrialEnd returns at once, and
     * the CommonFlag event with code 0 clears it.
     */
    private boolean cacheAllowed;

    /**
     * The keys must match those read in onCreate.
     */
    public static void start(Context context, ChapterBundle bundle, ChapterItem chapterItem, VideoInfo videoInfo) {
        Intent intent = new Intent(context, ChapterVideoActivity.class);
        intent.putExtra("ChapterBundle", bundle);
        intent.putExtra("ChapterItem", chapterItem);
        intent.putExtra("VideoInfo", videoInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_details);
        bundle = getIntent().getParcelableExtra("ChapterBundle");
        chapterItem = getIntent().getParcelableExtra("ChapterItem");
        videoInfo = getIntent().getParcelableExtra("VideoInfo");

        tabLayout = findViewById(R.id.tabLayout);
        writeLayout = findViewById(R.id.fl_write);
        writeLayout.setOnClickListener(writeClickListener);
        writeLayout.setVisibility(View.VISIBLE);
        teacherView = findViewById(R.id.tv_teacher);
        coverImage = findViewById(R.id.video_cover_iv);
        // The presenter is set up before the bind layout, whose replay listener uses the
        // presenter's videoView and mediaController.
        initPresenter();
        initTabs();
        showTeacherNames();
        initBindLayout();
        receiverNetwork();
        updateCover();
        cacheAllowed = CacheMyAccountInfo.needBindMobile(this, Xnw.getInstance().getUid());
        // Paired with popSrc in onDestroy.
        BehaviorReporter.INSTANCE.pushSrc(new BehaviorSrc(bundle.chapterId, "66"));
        EventBusUtils.register(this);
    }

    private void updateCover() {
        // Prefers the bundle's cover and falls back to the video thumbnail.
        if (bundle.cover != null) {
            coverImage.setPicture(bundle.cover);
        } else {
            coverImage.setPicture(videoInfo.getThumb());
        }
        ChapterVideoActivityExpandCast.INSTANCE.observeCastState(this);
    }

    private void initPresenter() {
        presenter = new ChapterVideoPresenter(this, videoInfo, bundle, chapterItem);
        presenter.setup();
    }


    private void initTabs() {
        String[] mTitles = new String[]{
                getString(R.string.taolun)
        };
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        LiveCourseForumFragment fragment1 = LiveCourseForumFragment.newInstance(bundle);
        // Kept local, unlike the audio page, since nothing here reads the fragment back.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, fragments);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setCurrentTab(0);
    }

    private void showTeacherNames() {
        LiveCourse liveCourse = bundle.liveCourse;
        // Same join as the audio page: names separated by "、", filled into R.string.zjls_str,
        // hidden when there are no teachers.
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

    private void initBindLayout() {
        bindMobileLayout = findViewById(R.id.bind_mobile_layout);
        bindMobileLayout.setClickable(true);
        bindMobileLayout.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the page directly; there is no full-screen step here.
                finish();
            }
        });
        bindMobileLayout.setBindListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(ChapterVideoActivity.this, MobileBindPwdActivity.class);
                startActivity(i);
                BehaviorReporter.INSTANCE.reportBean(ChapterVideoActivity.this,
                        BehaviorReporter.INSTANCE.createBehavior(bundle.chapterId, "65"));
            }
        });
        bindMobileLayout.setReplayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay, rewinds the video and toggles playback, undoing the pause
                // from the trial end.
                bindMobileLayout.setVisibility(View.GONE);
                presenter.videoView.seekTo(0L);
                presenter.mediaController.togglePlayback();
            }
        });
    }

    /**
     * Unlike the audio page there is no try/catch, and the chapter is the one from the intent.
     */
    public void checkTrialEnd() {
        if (!cacheAllowed) {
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
        // The presenter's position is in milliseconds: 45999 ms gives 45, which with a 45 s limit
        // shows the overlay and pauses; under 1000 ms gives 0 and never triggers.
        int playTime = (int) (presenter.getPlayPosition() / 1000L);
        if (playTime > 0 && playTime >= trialSeconds) {
            bindMobileLayout.setVisibility(View.VISIBLE);
            BehaviorReporter.INSTANCE.reportBean(this, BehaviorReporter.INSTANCE.createBehavior(bundle.chapterId, "64"));
            presenter.mediaController.togglePlayback();
        } else {
            bindMobileLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener writeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (bundle.isBuy) {
                // Only buyers may post, with qid parsed as a long; others get a toast.
                WriteBlogUtils.startWrite(ChapterVideoActivity.this, Long.valueOf(bundle.qid).longValue(), bundle.chapterId);
            } else {
                ToastUtil.show(getString(R.string.need_register), 1);
            }
        }
    };

    @Override
    protected void onNetworkChanged(boolean isConnected, boolean hadConnected, boolean isWifi) {
        presenter.onConnectivityChange(isConnected, hadConnected);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so what back does is decided by presenter.onPlay.
        presenter.onPlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation handling is left to the presenter.
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTabSelect(int position) {
        writeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    protected void onDestroy() {
        BehaviorReporter.INSTANCE.popSrc();
        presenter.release();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @NotNull
    @Override
    public EnterClassModel getModel() {
        // Each id is parsed with Long.parseLong, so the course, qun and chapter ids must be
        // numeric strings or a NumberFormatException is thrown.
        EnterClassModel model = new EnterClassModel();
        model.setCourseId(Long.parseLong(bundle.courseId));
        model.setQunId(Long.parseLong(bundle.qid));
        model.setChapterId(Long.parseLong(bundle.chapterId));
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonFlag commonFlag) {
        // On flag code 0, trial checks stop, the overlay is hidden and playback is toggled,
        // undoing the pause from the trial end.
        if (commonFlag.flagCode == 0) {
            cacheAllowed = false;
            bindMobileLayout.setVisibility(View.GONE);
            presenter.mediaController.togglePlayback();
        }
    }
}
