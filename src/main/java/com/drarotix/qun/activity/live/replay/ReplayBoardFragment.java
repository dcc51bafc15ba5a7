/*
 * Replays the whiteboard of a recorded class. When the view is created, the fragment seeds its
 * event list from RoomBoardSupplier and then pages the remaining draw events from the server, 50
 * at a time. Each page request uses the id of the last event already held as its cursor. Only
 * after a short page sets allDrawsLoaded does updateBoard draw anything. Called by the host with a
 * playback time, updateBoard takes the events up to that time and updates the handout and the
 * main-content mode. It then switches to the last event's slice and gives that slice's strokes,
 * with undo and clear applied, to the board view. The host activity must implement
 * InteractionListener, or onAttach throws.
 */
package com.drarotix.qun.activity.live.replay;

import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.DrawObject;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.Slice;
import com.drarotix.qun.activity.live.utils.BoardViewSizePresenter;
import com.drarotix.qun.activity.live.live.board.LiveBoardView;
import com.drarotix.qun.activity.live.widget.SmallWindowController;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReplayBoardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReplayBoardFragment extends Fragment {
    private LiveBoardView boardView;
    private EnterClassModel classModel;
    private List<DrawObject> drawObjects;
    private Slice currentSlice;
    /**
     * Counts failed page requests. It is only ever incremented, so the fragment retries at most
     * three times over its whole life, not three times per page.
     */
    private int retryCount;
    private AsyncImageView coverView;
    private BoardViewSizePresenter sizePresenter;
    private SmallWindowController smallWindow;
    private InteractionListener interactionListener;

    /**
     * Handles each board-list page. Both callbacks can request the next page, which chains the
     * paging until a short page or a fourth failure.
     */
    private OnWorkflowListener boardListWorkflowListener = new OnWorkflowListener() {
        @Override public void onFailedInUiThread(JSONObject json, int halt, String toastMsg) {
            super.onFailedInUiThread(json, halt, toastMsg);
            // The retry reuses the last held id as its cursor, so the same page is requested
            // again.
            if (retryCount < 3) {
                retryCount++;
                loadNextBoardPage();
            }
        }

        @Override public void onSuccessInUiThread(@NonNull JSONObject data) {
            JSONArray jsonArray = data.optJSONArray("draw_list");
            if (jsonArray != null) {
                List<DrawObject> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.optJSONObject(i);
                    if (o != null) {
                        DrawObject drawObject = new DrawObject(o);
                        list.add(drawObject);
                    }
                }

                // Pages are appended in arrival order. filterByTimestamp stops at the first later
                // event, so this list has to stay in ascending ts order.
                drawObjects.addAll(list);

                // A full page means more events may follow. For example, a 50-event page requests
                // the next page from its last id, while a 37-event page ends the paging. If the
                // last page holds exactly 50 events, one extra request returns an empty page and
                // then ends the paging.
                if (list.size() == 50) {
                    loadNextBoardPage();
                } else {
                    allDrawsLoaded = true;
                }
            }
        }
    };
    /**
     * Gates updateBoard: until this flag is set, nothing is drawn. It stays false when no seed
     * list exists or when a response has no draw_list.
     */
    private boolean allDrawsLoaded;
    private SmallWindowController.Listener smallWindowListener;

    /**
     * Uses the id of the newest held event as the paging cursor. With an empty list, no request is
     * made, so paging never starts.
     */
    private void loadNextBoardPage() {
        if (drawObjects.size() > 0) {
            requestBoardList(drawObjects.get(drawObjects.size() - 1).getId());
        }
    }

    private void showCourseCover() {
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setPicture(classModel.getCourseCover());
    }

    /**
     * The count of 50 must match the full-page check in the success callback, or paging ends early
     * or never ends.
     */
    private void requestBoardList(String mid) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_board_list");
        builder.addParam("qid", classModel.getQunId());
        builder.addParam("course_id", classModel.getCourseId());
        builder.addParam("chapter_id", classModel.getChapterId());
        builder.addParam("token", classModel.getToken());
        builder.addParam("mid", mid);
        builder.addParam("count", 50);
        ApiWorkflow.request(getActivity(), builder, boardListWorkflowListener, false);
    }

    /**
     * Rebuilds the list each time the view is created. When the supplier has no draw list, no page
     * is requested and allDrawsLoaded stays false.
     */
    private void initData() {
        drawObjects = new ArrayList<>();
        if (RoomBoardSupplier.getDrawList() != null) {
            drawObjects.addAll(RoomBoardSupplier.getDrawList());
            loadNextBoardPage();
        }
    }

    public Slice getCurrentSlice() {
        return currentSlice;
    }

    public ReplayBoardFragment() {
        // Required empty public constructor
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InteractionListener) {
            interactionListener = (InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBoardFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classModel = getArguments().getParcelable("model");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_replay_board, container, false);
        View parent = root.findViewById(R.id.rl_board);
        coverView = root.findViewById(R.id.image_view);
        boardView = root.findViewById(R.id.my_board_view);
        // The presenter sizes the cover and the board inside the rl_board container and later lays
        // out each shown slice.
        sizePresenter = new BoardViewSizePresenter(getActivity(), parent, coverView, boardView);

        smallWindow = root.findViewById(R.id.video_view);
        smallWindow.setCloseButtonVisible(false);
        // Applies a listener that may have been set through setSmallWindowListener before the view
        // existed.
        smallWindow.setListener(smallWindowListener);
        smallWindow.setVisibility(View.GONE);

        initData();

        // Falls back to the course cover when there is no handout or no current slice to show.
        if (RoomBoardSupplier.getHandout() == null || RoomBoardSupplier.getCurrentSlice() == null) {
            showCourseCover();
        }

        showSlice(RoomBoardSupplier.getCurrentSlice());
        return root;
    }

    @Override public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    /**
     * Switches the slice only when a non-null slice has a different id from the one shown.
     * Repeated calls with the same slice on each playback tick therefore do not relayout.
     */
    private void showSlice(Slice slice) {
        if (slice != null
                && (currentSlice == null || currentSlice.getId() != slice.getId())) {
            currentSlice = slice;
            sizePresenter.showSlice(slice);
        }
    }

    public static ReplayBoardFragment newInstance(EnterClassModel model) {
        ReplayBoardFragment fragment = new ReplayBoardFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects playback time in the same units as each event's ts. Each call recomputes the board
     * from all events up to that time, so seeking backwards works the same as moving forwards.
     */
    public void updateBoard(long currentTimeMillis) {
        if (!allDrawsLoaded) {
            return;
        }

        List<DrawObject> drawObjects = filterByTimestamp(this.drawObjects, currentTimeMillis);
        if (drawObjects.size() == 0) {
            return;
        }

        String type = null;
        for (int i = 0; i < drawObjects.size(); i++) {
            DrawObject drawObject = drawObjects.get(i);
            String drawObjectType = drawObject.getType();
            // Every handout event in range is applied in order, so the latest one up to the
            // playback time wins.
            if (drawObjectType.equals("handout")) {
                RoomBoardSupplier.setHandout(drawObject.getHandout());
            }

            // type ends up as the last matching event's kind. For example, a main_board event
            // followed by a main_video event gives "video", and the listener receives false.
            if (drawObjectType.contains("main_board")) {
                type = "board";
            }

            if (drawObjectType.contains("main_video")) {
                type = "video";
            }
        }

        if (type != null && interactionListener != null) {
            interactionListener.onMainContentChanged("board".equals(type));
        }

        // The newest event in range decides which slice is shown and whose strokes are drawn.
        DrawObject last = drawObjects.get(drawObjects.size() - 1);
        System.out.println(drawObjects.size() + ",last_type:" + last.getType());
        int slice_id = last.getSlice_id();
        // Resolving the slice id needs a handout. Without one, the shown slice is left unchanged
        // but the strokes for slice_id are still drawn.
        if (RoomBoardSupplier.getHandout() != null) {
            Slice slice = RoomBoardSupplier.getHandout().getSliceById(slice_id);
            showSlice(slice);
        }
        List<DrawObject> newList = filterBySlice(drawObjects, slice_id);
        boardView.setList(newList);
        boardView.invalidate();
    }

    /**
     * Rebuilds the visible strokes of one slice by replaying its events. brush and stoke add a
     * stroke, undo drops the latest kept stroke, clear empties the list, and other types are
     * ignored. For example, brush A, brush B, undo, stoke C gives [A, C]. Events on other slices
     * are skipped, so an undo never reaches across slices.
     */
    private List<DrawObject> filterBySlice(List<DrawObject> drawObjects, int slice_id) {
        List<DrawObject> result = new ArrayList<>();
        for (DrawObject drawObject : drawObjects) {
            if (drawObject.getSlice_id() != slice_id) {
                continue;
            }

            switch (drawObject.getType()) {
                case "brush":
                case "stoke":
                    result.add(drawObject);
                    break;
                case "undo":
                    if (result.size() > 0) {
                        result.remove(result.size() - 1);
                    }
                    break;
                case "clear":
                    result.clear();
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the leading events whose ts is at or before the timestamp, including equal ones, and
     * stops at the first later event.
     */
    private List<DrawObject> filterByTimestamp(List<DrawObject> drawObjects, long timestamp) {
        List<DrawObject> result = new ArrayList<>();
        for (DrawObject item : drawObjects) {
            if (item.getTs() <= timestamp) {
                result.add(item);
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Does nothing before the view exists. onCreateView always starts the window hidden.
     */
    public void setSmallWindowHidden(boolean hidden) {
        if (smallWindow != null) {
            smallWindow.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Safe to call before or after view creation, because the listener is kept and applied in
     * onCreateView too.
     */
    public void setSmallWindowListener(SmallWindowController.Listener listener) {
        smallWindowListener = listener;
        if (smallWindow != null) {
            smallWindow.setListener(smallWindowListener);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface InteractionListener {
        /**
         * showBoard is true when the latest main-content event in range was a board event and
         * false when it was a video event.
         */
        void onMainContentChanged(boolean showBoard);
    }
}
