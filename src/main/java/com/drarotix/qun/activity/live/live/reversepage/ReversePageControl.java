/*
 * Runs the previous and next buttons and the "n / total" label for the handout slices held in
 * RoomBoardSupplier. A click runs goPrevious or goNext, which stores the direction in imageAction
 * and calls sendLocateImage. sendLocateImage works out the target sliceIndex from the supplier's
 * current index. At live status 0 it applies the move at once; otherwise it posts a locate_image
 * board message and applies the move in workflowListener after the server answers. updateLayout
 * and syncSliceIndex copy the supplier's index back into this control.
 */
package com.drarotix.qun.activity.live.live.reversepage;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.Handout;
import com.drarotix.qun.activity.live.model.Slice;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONObject;

public final class ReversePageControl implements View.OnClickListener {
    private final IGetLiveModel liveModelGetter;
    private final Activity activity;
    private final IInteractionResult interactionResult;
    private LinearLayout reversePageLayout;
    private FrameLayout leftButton;
    private FrameLayout rightButton;
    private TextView pageText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * When false, updatePageVisibility hides both the button row and the label, and syncSliceIndex
     * does nothing; updateLayout sets it.
     */
    private boolean showPage = true;
    /**
     * Direction of the last click, "prev_image" or "next_image"; it is null until the first click,
     * and sendLocateImage does nothing while it is empty.
     */
    private String imageAction;
    /**
     * Target position shared by several methods: sendLocateImage writes it, and onSliceChanged
     * reads it, sometimes later in the server callback; syncSliceIndex also overwrites it from the
     * supplier.
     */
    private int sliceIndex;
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            try {
                // The server accepted the page change: store the board sequence and refresh the page
                long seq = SJ.getLong(
                        SJ.getJSONObject(response, "history"),
                        "seq"
                );
                RoomBoardSupplier.setSeqHistory(seq);
                onSliceChanged();
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                // A null handout, or a sliceIndex outside the slice list, inside onSliceChanged is
                // caught here, so the label and buttons are left as they were.
                e.printStackTrace();
            }
        }
    };

    public ReversePageControl(Activity activity, IGetLiveModel liveModelGetter, IInteractionResult interactionResult) {
        this.liveModelGetter = liveModelGetter;
        this.interactionResult = interactionResult;
        this.activity = activity;
        // Views must be bound before updateLayout reads them; the first call passes portrait with
        // the page shown.
        bindViews();
        updateLayout(false, true);
    }

    private void setButtonsEnabled(boolean leftEnabled, boolean rightEnabled) {
        if (leftButton != null) {
            leftButton.setEnabled(leftEnabled);
        }
        if (rightButton != null) {
            rightButton.setEnabled(rightEnabled);
        }
    }

    /**
     * Example: supplier index 2 of 5 slices with "next_image" gives sliceIndex 3, inside 0..4, so
     * the move goes ahead; from index 4 it gives 5 and nothing happens, though sliceIndex keeps 5
     * until the next write.
     */
    private void sendLocateImage() {
        try {
            EnterClassModel model = liveModelGetter.getModel();
            if (T.isNotEmpty(imageAction)) {
                Handout handout = RoomBoardSupplier.getHandout();
                if (handout == null) {
                    return;
                }
                List<Slice> slices = handout.getList();
                if (T.isNonEmptyList(slices)) {
                    switch (imageAction) {
                        case "prev_image":
                            sliceIndex = RoomBoardSupplier.getSliceIndex() - 1;
                            break;
                        case "next_image":
                            sliceIndex = RoomBoardSupplier.getSliceIndex() + 1;
                            break;
                        default:
                            // Any other action leaves sliceIndex unchanged and sends nothing.
                            return;
                    }

                    if (sliceIndex >= 0 && sliceIndex < slices.size()) {
                        RoomBoardSupplier.syncCurrentTime(SystemClock.elapsedRealtime());
                        // Status 0 applies the slice locally with no request; any other status
                        // waits for the server, and the change shows only when workflowListener
                        // succeeds.
                        if (model.getLiveStatus() == 0) {
                            onSliceChanged();
                        } else {
                            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/add_board_msg");
                            builder.addLong("qid", model.getQunId());
                            builder.addLong("course_id", model.getCourseId());
                            builder.addLong("chapter_id", model.getChapterId());
                            builder.addString("token", model.getToken());
                            builder.addString("type", "locate_image");
                            builder.addParam("slice_id", slices.get(sliceIndex).getId());
                            ApiWorkflow.request(activity, builder, workflowListener, true);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null model or handout met on the way is caught here and the move is dropped.
            e.printStackTrace();
        }
    }


    /**
     * Returns false when there is no live model, so the left button stays enabled in that case.
     */
    private boolean isAtFirstSlice() {
        return hasLiveModel() && RoomBoardSupplier.getSliceIndex() == 0;
    }

    /**
     * True only when the supplier's index is the last position of a non-empty slice list; a
     * missing model, handout or list gives false.
     */
    private boolean isAtLastSlice() {
        if (hasLiveModel()) {
            Handout handout = RoomBoardSupplier.getHandout();
            if (handout != null) {
                List<Slice> slices = handout.getList();
                if (T.isNonEmptyList(slices)) {
                    return RoomBoardSupplier.getSliceIndex() == slices.size() - 1;
                }
            }
        }
        return false;
    }

    /**
     * findViewById returns null for ids missing from the activity's layout, so click listeners are
     * attached only to buttons that exist.
     */
    private void bindViews() {
        reversePageLayout = activity.findViewById(R.id.ll_reverse_page);

        leftButton = activity.findViewById(R.id.fl_btn_left);
        rightButton = activity.findViewById(R.id.fl_btn_right);

        pageText = activity.findViewById(R.id.tv_page);

        leftArrow = activity.findViewById(R.id.iv_btn_left);
        rightArrow = activity.findViewById(R.id.iv_btn_right);

        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
    }

    private boolean hasLiveModel() {
        return liveModelGetter != null && liveModelGetter.getModel() != null;
    }

    /**
     * Example: sliceIndex 3 with 5 slices shows "4 / 5". The supplier's current slice moves to
     * sliceIndex before the listener is called, so the listener gets the new slice; button states
     * are worked out last.
     */
    private void onSliceChanged() {
        // Throws if the supplier has no handout; both callers catch NullPointerException.
        List<Slice> slices = RoomBoardSupplier.getHandout().getList();
        setPageText((sliceIndex + 1) + " / " + slices.size());
        switch (imageAction) {
            case "next_image":
            case "prev_image":
                RoomBoardSupplier.setCurrentSlice(slices.get(sliceIndex));
                break;
        }

        if (interactionResult != null) {
            RoomBoardSupplier.syncCurrentTime(SystemClock.elapsedRealtime());
            interactionResult.onSliceSelected(RoomBoardSupplier.getCurrentSlice());
        }

        setButtonsEnabled(!isAtFirstSlice(), !isAtLastSlice());
    }

    private void setPageText(String text) {
        if (T.isNotEmpty(text)) {
            pageText.setVisibility(View.VISIBLE);
            pageText.setText(text);
        } else {
            pageText.setVisibility(View.GONE);
        }
    }

    /**
     * With one slice the button row stays hidden and the label shows only in landscape; with
     * several slices both show only in landscape. A missing handout or an empty list hides the row
     * but leaves the label as it was.
     */
    private void updatePageVisibility(boolean isLandscape) {
        if (showPage) {
            Handout handout = RoomBoardSupplier.getHandout();
            if (handout == null) {
                reversePageLayout.setVisibility(View.GONE);
                return;
            }
            List<Slice> slices = handout.getList();
            if (!T.isNonEmptyList(slices)) {
                reversePageLayout.setVisibility(View.GONE);
                return;
            }

            if (slices.size() == 1) {
                reversePageLayout.setVisibility(View.GONE);
                pageText.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            } else {
                reversePageLayout.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
                pageText.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            }
        } else {
            reversePageLayout.setVisibility(View.GONE);
            pageText.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons are enabled while the move is pending; onSliceChanged narrows them once it is
     * applied. At the last slice only the right button is disabled.
     */
    private void goNext() {
        if (!isAtLastSlice()) {
            setButtonsEnabled(true, true);
            imageAction = "next_image";
            sendLocateImage();
        } else {
            setButtonsEnabled(true, false);
        }
    }

    /**
     * Mirrors goNext: at the first slice only the left button is disabled.
     */
    private void goPrevious() {
        if (!isAtFirstSlice()) {
            setButtonsEnabled(true, true);
            imageAction = "prev_image";
            sendLocateImage();
        } else {
            setButtonsEnabled(false, true);
        }
    }

    public void updateArrowIcons(boolean isLandscape) {
        if (isLandscape) {
            leftArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_arrow_landscape_left));
            rightArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_arrow_landscape_right));
        } else {
            leftArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_arrow_portrait_left));
            rightArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_arrow_portrait_right));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_btn_left) {
            goPrevious();
        } else if (id == R.id.fl_btn_right) {
            goNext();
        }
    }

    /**
     * The index is synced before visibility and button states are worked out. A null view or an
     * index out of range stops the remaining steps and prints a stack trace.
     */
    public void updateLayout(boolean isLandscape, boolean showPage) {
        try {
            this.showPage = showPage;
            syncSliceIndex();
            updateArrowIcons(isLandscape);
            updatePageVisibility(showPage);
            setButtonsEnabled(!isAtFirstSlice(), !isAtLastSlice());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the supplier's index without a range check; the label is rewritten only when the
     * index falls inside the list, but the buttons are worked out either way.
     */
    public void syncSliceIndex() {
        if (showPage) {
            Handout handout = RoomBoardSupplier.getHandout();
            if (handout != null) {
                List<Slice> slices = handout.getList();
                if (slices != null) {
                    sliceIndex = RoomBoardSupplier.getSliceIndex();
                    if (sliceIndex >= 0 && sliceIndex < slices.size()) {
                        setPageText((sliceIndex + 1) + " / " + slices.size());
                    }
                    setButtonsEnabled(!isAtFirstSlice(), !isAtLastSlice());
                }
            }
        }
    }
}
