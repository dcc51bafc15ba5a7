/*
 * Shows a full-screen dialog whose content panel slides in from the bottom and offers a label
 * action and a cancel action for an item described by a JSON string. newInstance stores the raw
 * string in the arguments, onViewCreated parses it into jsonArgs, and the label click later reads
 * "id", "qid" and "channel_list" from it. Every way of closing goes through the overridden
 * dismiss, which plays the out animation before the dialog really closes.
 */
package com.drarotix.qun.activity.onlineactivities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.BottomSheetAnimationUtils;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BottomSheet extends DialogFragment implements View.OnClickListener {
    private View contentView;
    /**
     * True while the out animation runs, so any further dismiss calls in that time are ignored.
     */
    private boolean dismissing;
    private JSONObject jsonArgs;

    /**
     * Any failure, such as missing arguments or malformed JSON, is only printed and leaves
     * jsonArgs unchanged, which is null on the first call.
     */
    private void parseArguments() {
        try {
            String json = getArguments().getString("json");
            jsonArgs = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BottomSheet newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("json", json);
        BottomSheet fragment = new BottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps each element of "channel_list" to a QunLabelData holding channel_id and channel_name.
     * For example, [{"channel_id":"7","channel_name":"Art"}] gives one entry with channelId "7"
     * and name "Art". Returns null instead of an empty list when the arguments or the array are
     * empty.
     */
    public Serializable buildChannelList() {
        if (ValueUtil.isNonEmptyJsonObject(jsonArgs)) {
            JSONArray array = SafeJson.getJSONArray(jsonArgs, "channel_list");
            if (ValueUtil.isNonEmptyJsonArray(array)) {
                ArrayList<ChannelData> list = new ArrayList<>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    ChannelData data = new QunLabelData();
                    JSONObject obj = array.optJSONObject(i);
                    data.channelId = SafeJson.getString(obj, "channel_id");
                    data.name = SafeJson.getString(obj, "channel_name");
                    list.add(data);
                }
                if (ValueUtil.isNonEmptyArrayList(list)) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_action_cannel: {
                dismiss();
            }
            break;
            case R.id.btn_label: {
                Serializable channelList = buildChannelList();
                // Opens label management with the item's "id" and "qid" and the channel list,
                // which may be null, then closes the sheet.
                StartActivityUtils.openLabelMgrListForWeiboWithLimit(getActivity(), SafeJson.getLong(jsonArgs, "id"), SafeJson.getLong(jsonArgs, "qid"), channelList, 3);
                dismiss();
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the inflated layout becomes the dialog's
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.activitie_bottmsheet_dialog, container, false);
        contentView = view.findViewById(R.id.bottomContentView);
        // contentView is kept because dismiss animates this same panel out.
        BottomSheetAnimationUtils.animateIn(contentView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Colour 0 is fully transparent, so only the inflated layout shows over the screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Touches that no child view consumes reach the decor view and close the sheet. Returning
        // true consumes the whole gesture, and its later events hit the dismissing guard.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_label).setOnClickListener(this);
        view.findViewById(R.id.btn_action_cannel).setOnClickListener(this);
        parseArguments();
    }

    @Override
    public void dismiss() {
        // One tap produces several touch events, each calling dismiss, so only the first of them
        // starts the animation.
        if (dismissing) {
            return;
        }
        dismissing = true;
        BottomSheetAnimationUtils.animateOut(contentView, new BottomSheetAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                // The superclass dismiss runs only after the panel has finished sliding out.
                // Clearing the flag first lets this instance dismiss again if it is shown again.
                dismissing = false;
                BottomSheet.super.dismiss();
            }
        });
    }
}
