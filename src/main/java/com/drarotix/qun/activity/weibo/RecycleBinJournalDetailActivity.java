/*
 * Shows one journal entry from the recycle bin and lets the user recover it or delete it
 * permanently. The journal JSON is handed over through BaseActivityUtils under an integer key
 * carried in the launching intent. onCreate fetches the journal, looks up the views and then fills
 * them; binding reads both the journal and the view fields, so it must come last. Each action
 * sends one API request. On success, the matching listener returns RESULT_OK with a "recover" or
 * "shift_delete" flag to the caller, which started this screen with request code 1, and then
 * closes it.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.weibo.DetailContentView;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

import org.json.JSONObject;

public final class RecycleBinJournalDetailActivity extends BaseActivity {
    private JournalDetailHeadView headView;
    private DetailContentView contentView;
    private TextView addressView;


    /**
     * Holds this activity so the anonymous click and dialog listeners can pass it as the context
     * for the dialog and the API requests.
     */
    private RecycleBinJournalDetailActivity activity;

    /**
     * Journal JSON taken from the object handoff in loadJournal. Binding reads its keys, and both
     * API calls send its "id".
     */
    private JSONObject journal;

    private TextView recycleView;
    private TextView shiftDeleteView;

    /**
     * On a successful recover request, returns RESULT_OK with "recover" set to true and closes the
     * screen.
     */
    private final OnWorkflowListener recoverListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject result) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("recover", true));
            finish();
        }
    };
    private final OnWorkflowListener shiftDeleteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject result) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("shift_delete", true));
            finish();
        }
    };

    /**
     * The context must be an Activity, because it is cast to start this screen for a result with
     * request code 1. jsonid is the key under which the journal was stored for
     * BaseActivityUtils.takeObject.
     */
    public static void launch(final Context context, final int jsonid, final boolean fromPortal) {
        final Intent intent = new Intent(context, RecycleBinJournalDetailActivity.class);
        intent.putExtra("jsonid", jsonid);
        intent.putExtra("from_portal", fromPortal);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclebin_journal_detail_activity);

        activity = this;

        // Order matters: the journal must be loaded and the views found before bindJournal reads
        // both.
        loadJournal();
        bindViews();
        bindJournal();
    }

    private void loadJournal() {
        // A missing "jsonid" extra falls back to key 0. The stored object is cast to JSONObject,
        // so it must be one.
        journal = (JSONObject) BaseActivityUtils.takeObject(getIntent().getIntExtra("jsonid", 0));
    }

    private void bindJournal() {
        headView.setData(journal);
        contentView.setData(journal, "", null);

        final JSONObject location = SafeJson.getJSONObject(journal, "location");
        // The address line is shown only when the journal has a non-empty location object with a
        // non-empty "address". Otherwise it is GONE, so it takes no layout space.
        if (ValueUtil.isNonEmptyJsonObject(location) && ValueUtil.isNotEmpty(SafeJson.getString(location, "address"))) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(SafeJson.getString(location, "address"));
        } else {
            addressView.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        headView = findViewById(R.id.detailHeadView);
        contentView = findViewById(R.id.detailContentView);
        addressView = findViewById(R.id.tv_rt_weibo_address);

        recycleView = findViewById(R.id.tv_recycle);
        recycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing "is_recover" key counts as recoverable. When the key is false, the tap
                // does nothing.
                final boolean isRecover = SafeJson.getBoolean(journal, "is_recover", true);
                if (isRecover) {
                    final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/recover_weibo");
                    builder.addString("wid", SafeJson.getString(journal, "id"));
                    ApiWorkflow.request(activity, builder, recoverListener, true);
                }
            }
        });

        shiftDeleteView = findViewById(R.id.tv_shiftDelete);
        shiftDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permanent deletion asks for confirmation first. The destroy request is sent only
                // from the OK button placed in the negative slot; the neutral button just
                // dismisses the dialog.
                new MyAlertDialog.Builder(activity)
                        .setTitle(getString(R.string.XNW_JournalDetailActivity_50))
                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/destroy_weibo");
                                builder.addString("wid", SafeJson.getString(journal, "id"));
                                ApiWorkflow.request(activity, builder, shiftDeleteListener, true);
                            }
                        })
                        .setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }
}
