/*
 * Creates and fills list rows for Lesson entries, showing number, name, date, description, count,
 * a status area, a files button and an action button. Each bind first writes the text fields. Then
 * resetViews hides the optional views, clears both click listeners and disables the action. After
 * that, bindStatus shows the state for the lesson's status code through LiveStatusUtil, the files
 * button's visibility is chosen, and bindActions wires the listeners. Action taps go to the
 * fragment from setFragment and files taps to the one from setClickFragment, and both are read
 * only when tapped.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.detail.fragment.LivePaidCourseListFragment;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;
import com.drarotix.qun.utils.TimeUtil;

import java.text.MessageFormat;
import java.util.List;

public class ListPaidAdapterDelegate {
    private Context context;
    private int viewType;
    private LayoutInflater inflater;
    /**
     * Receives enterLesson calls from the action button; while it is null, those taps do nothing.
     */
    private LivePaidCourseListFragment fragment;
    /**
     * Receives openLessonFiles calls from the files button and is set separately from fragment;
     * while it is null, files taps do nothing.
     */
    private LivePaidCourseListFragment clickFragment;
    private final String cacheTag;
    private final String cacheKey;
    /**
     * False by default and read only in onBindViewHolder, so rows already bound keep their files
     * visibility until they are rebound.
     */
    private boolean previewMode;


    public ListPaidAdapterDelegate(Context context, int viewType, String cacheKey, String cacheTag) {
        this.context = context;
        this.viewType = viewType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cacheKey = cacheKey;
        this.cacheTag = cacheTag;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForItem(List items, int position) {
        return items.get(position) instanceof Lesson;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ListItemVH(inflater.inflate(R.layout.item_list, parent, false));
    }

    public void onBindViewHolder(List items, int position, RecyclerView.ViewHolder holder) {
        Lesson lesson = (Lesson) items.get(position);
        ListItemVH vh = (ListItemVH) holder;

        // The first tag shows only for the lesson whose number text equals "1".
        vh.firstTagView.setVisibility(lesson.getNumber().equals("1") ? View.VISIBLE : View.GONE);
        vh.numberView.setText(lesson.getNumber());
        vh.nameView.setText(lesson.getName());

        // Built from the start time's month and day plus two resource strings; the text is set
        // here, but resetViews hides the date view right after.
        vh.dateView.setText(TimeUtil.getMonth(lesson.getStartTime()) + 1 + context.getString(R.string.XNW_ClassAttendanceRecordsActivity_6)
                + TimeUtil.getDay(lesson.getStartTime()) + context.getString(R.string.str_day));
        vh.infoView.setText(lesson.getDescription());
        vh.countView.setText(String.valueOf(lesson.getCount()));

        // Reset must run before bindStatus and bindActions, so the status helpers decide what
        // reappears and the listeners set afterwards are not cleared again.
        resetViews(vh);
        bindStatus(vh, lesson);

        // Whether the lesson's own file flag is checked before the mode-specific one.
        boolean shouldShowHeader = true;
        // shouldShowHeader stays true in preview mode, for live lessons and at position 0.
        // Otherwise it turns false only when the previous entry is not a LiveItem, this lesson's
        // replay is not valid, expired or ready, and the previous lesson's replay is not closed,
        // expired or valid. The casts expect any previous entry that is not a LiveItem to be a
        // Lesson.
        if (!previewMode && !lesson.isLive() && position != 0) {
            if (position > 0 && items.get(position - 1) != null && items.get(position - 1) instanceof LiveItem) {
                shouldShowHeader = true;
            } else if (lesson.isReplayValid() || lesson.isReplayExpired() || lesson.isReplayReady()) {
                shouldShowHeader = true;
            } else if (position > 0 && items.get(position - 1) != null && ((Lesson) items.get(position - 1)).isReplayClosed()) {
                shouldShowHeader = true;
            } else if (position > 0 && items.get(position - 1) != null && ((Lesson) items.get(position - 1)).isReplayExpired()) {
                shouldShowHeader = true;
            } else if (position > 0 && items.get(position - 1) != null && ((Lesson) items.get(position - 1)).isReplayValid()) {
                shouldShowHeader = true;
            } else {
                shouldShowHeader = false;
            }
        }
        // Example: in preview mode, a lesson with hasFiles false and a file count of 2 still shows
        // the files button. Outside preview mode, the same lesson shows it only if isFilesVisible
        // is true.
        if (shouldShowHeader && lesson.hasFiles()) {
            vh.filesView.setVisibility(View.VISIBLE);
        } else if (previewMode && lesson.getFileCount() > 0) {
            vh.filesView.setVisibility(View.VISIBLE);
        } else if (!previewMode && lesson.isFilesVisible()) {
            vh.filesView.setVisibility(View.VISIBLE);
        } else {
            vh.filesView.setVisibility(View.GONE);
        }

        bindActions(vh, lesson);
    }

    /**
     * Runs after resetViews, so a status that sets no listener leaves the action without one.
     * Status 3 and any code not listed leave the action disabled.
     */
    private void bindActions(final ListItemVH vh, final Lesson lesson) {
        vh.filesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickFragment != null) {
                    clickFragment.openLessonFiles(lesson);
                }
            }
        });
        switch (lesson.getStatus()) {
            case 0:
                // For status 0 the action stays enabled either way: coming-soon lessons open, and
                // the others show a not-started toast.
                if (lesson.isComingSoon()) {
                    vh.actionView.setEnabled(true);
                    vh.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fragment != null)
                                fragment.enterLesson(lesson);
                        }
                    });
                } else {
                    vh.actionView.setEnabled(true);
                    vh.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Xnw.showToast(context, R.string.str_not_start, false);
                        }
                    });
                }
                break;
            case 2:
                if (lesson.hasReplay() && !lesson.isReplayClosed()) {
                    vh.actionView.setEnabled(true);
                    // Expired replays end up disabled, while a replay that is neither expired nor
                    // valid stays enabled with no listener.
                    if (lesson.isReplayExpired()) {
                        vh.actionView.setEnabled(false);
                    } else if (lesson.isReplayValid()) {
                        vh.actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (fragment != null)
                                    fragment.enterLesson(lesson);
                            }
                        });
                    }
                } else {
                    // Reached when the lesson has no replay or its replay is closed.
                    vh.actionView.setEnabled(false);
                }
                break;
            case 1:
            case 4:
                // Statuses 1 and 4 share this handling and always open the lesson.
                vh.actionView.setEnabled(true);
                vh.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null)
                            fragment.enterLesson(lesson);
                    }
                });
                break;
        }
    }

    private void resetViews(ListItemVH vh) {
        vh.dateView.setVisibility(View.GONE);
        vh.timeView.setVisibility(View.GONE);
        vh.infoView.setVisibility(View.GONE);
        vh.countView.setVisibility(View.GONE);
        vh.actionView.setOnClickListener(null);
        vh.filesView.setOnClickListener(null);
        vh.actionView.setEnabled(false);
    }

    private void bindStatus(ListItemVH vh, Lesson lesson) {
        int status = lesson.getStatus();
        // Hidden up front so a recycled row shows the valid-until block only when status 2 has a
        // valid replay.
        vh.validLayout.setVisibility(View.GONE);
        switch (status) {
            case 0:
                if (lesson.isComingSoon()) {
                    LiveStatusUtil.showComingSoon(context, vh, lesson);
                } else {
                    LiveStatusUtil.showNotStarted(context, vh, lesson);
                }
                break;
            case 2:
                // A status 2 lesson whose replay is present but neither expired nor valid gets no
                // status helper call, so only the reset state applies.
                if(lesson.hasReplay()&&!lesson.isReplayClosed()){
                    if (lesson.isReplayExpired()) {
                        LiveStatusUtil.showReplayExpired(context, vh);
                    } else if(lesson.isReplayValid()){
                        LiveStatusUtil.showReplayValid(context, vh);
                        // In this state the valid-until line takes the place of the count view.
                        vh.countView.setVisibility(View.GONE);
                        vh.validLayout.setVisibility(View.VISIBLE);
                        // The deadline is formatted with the yyyy.MM.dd pattern, and the {0}{1}
                        // pattern joins it straight after the tip text with no separator.
                        final String time = TimeUtil.formatTime(lesson.getReplayDeadline(), "yyyy.MM.dd");
                        final String tip = context.getString(R.string.str_valid_until);
                        vh.validTimeView.setText(MessageFormat.format("{0}{1}", tip, time));
                    }
                }else {
                    LiveStatusUtil.showNoReplay(context, vh);
                }
                break;
            case 1:
            case 4:
                LiveStatusUtil.showLive(context, vh, lesson);
                break;
            // Status 3 changes only the status display; bindActions leaves its action disabled.
            case 3:
                LiveStatusUtil.showDisabled(context, vh, lesson);
                break;
        }
    }

    public void setFragment(LivePaidCourseListFragment fragment) {
        this.fragment = fragment;
    }

    public void setClickFragment(LivePaidCourseListFragment clickFragment) {
        this.clickFragment = clickFragment;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }
}
