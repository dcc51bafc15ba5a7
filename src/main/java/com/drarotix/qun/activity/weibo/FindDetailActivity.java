/*
 * A detail screen that steps through the ids passed in the "wids" extra using prev and next
 * buttons. The shown entry's index is found on the first data load, and button enablement follows
 * it. Each step fetches the neighbouring entry and reloads the screen, and only then moves
 * currentIndex to targetIndex. parseWeiboId takes the id from the list, not from the response.
 */
package com.drarotix.qun.activity.weibo;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONObject;

@Deprecated
public class FindDetailActivity extends JournalDetailActivity {
    private ArrayList<String> weiboIds;
    private int currentIndex;
    private int targetIndex;

    private TextView prevButton;
    private TextView nextButton;
    private boolean reloading = false;

    @Override
    protected void initViews() {
        super.initViews();
        ((RelativeLayout) findViewById(R.id.rl_find_top)).setVisibility(View.VISIBLE);
        prevButton = (TextView) findViewById(R.id.tv_left_weibo);
        prevButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_next_weibo);
        nextButton.setOnClickListener(this);

        weiboIds = getIntent().getStringArrayListExtra("wids");
        // -1 means the shown entry is not located yet. onDataLoaded resolves it.
        currentIndex = -1;
        allowRefresh = false;
    }

    @Override
    void onDataLoaded(JSONObject jsonObject, boolean success) {
        // While a step is reloading, super is always told the load succeeded.
        super.onDataLoaded(jsonObject, success || reloading);
        if (currentIndex < 0) {
            if (weiboIds != null && weiboIds.size() > 0) {
                // Ids are compared as strings. If the id is absent, the index stays -1, the
                // buttons are left untouched, and the lookup is retried on the next load.
                currentIndex = weiboIds.indexOf("" + weiboId);
            }
            if (currentIndex < 0) {
                return;
            }
        }

        // With three ids and index 0, prev is disabled and next is enabled. Index 2 disables next.
        prevButton.setEnabled(currentIndex > 0);
        nextButton.setEnabled(currentIndex < weiboIds.size() - 1);
    }

    private void syncIndex() {
        currentIndex = targetIndex;
    }

    @Override
    protected long parseWeiboId(JSONObject data) {
        try {
            // Returns 0 for an out-of-range index such as -1 or for an id that cannot be parsed.
            return Long.parseLong(weiboIds.get(currentIndex));
        } catch (IndexOutOfBoundsException|NumberFormatException e) {
            e.printStackTrace();
            return 0l;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (StartActivityUtils.isFastDoubleClick()) {
            return;
        }

        String wid = "";
        // targetIndex is stepped before the read, so currentIndex 1 and next give weiboIds.get(2).
        // A failed fetch leaves currentIndex unchanged.
        targetIndex = currentIndex;
        switch (v.getId()) {
            case R.id.tv_left_weibo:
                if (currentIndex <= 0) {
                    return;
                }
                wid = weiboIds.get(--targetIndex);
                break;
            case R.id.tv_next_weibo:
                if (currentIndex >= weiboIds.size() - 1) {
                    return;
                }
                wid = weiboIds.get(++targetIndex);
                break;
            default:
                break;
        }

        if (T.isNotEmpty(wid)) {
            new DetailWorkflowSet.GetWeiboWorkflow(this, wid, "0", fromType == 5) {
                @Override
                protected void onSuccess(@NonNull JSONObject jsonObject) {
                    // reloading is true only while super.onSuccess runs.
                    reloading = true;
                    super.onSuccess(jsonObject);
                    reloading = false;
                    FindDetailActivity.this.commentPage = 0;
                    FindDetailActivity.this.reload(2);
                    // The index moves only after reload(2) is called. Until then currentIndex
                    // still points at the previous entry.
                    syncIndex();
                }
            }.execute();
        }
    }
}
