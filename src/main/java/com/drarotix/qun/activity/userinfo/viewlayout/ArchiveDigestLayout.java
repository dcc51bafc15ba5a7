/*
 * A white ConstraintLayout that inflates an archive summary, shows journal and zan totals taken
 * from a Bundle, and opens PersonArchivesActivity when tapped. The click handler reads the uid,
 * qunId, role and permission that bind() stores. Before bind() runs, and whenever those values
 * fail its checks, a tap simply returns. The activity starts only when uid and qunId are non-empty
 * digit strings and a permission is present.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity;
import com.drarotix.qun.datadefine.QunPermission;

/**
 * 档案总览
 *
 */
public final class ArchiveDigestLayout extends ConstraintLayout {
    private final Context context;


    String qunId;
    QunPermission permission;
    String uid;
    int role;
    private TextView journalCountView;
    private TextView zanCountView;
    private TextView pingCountView;

    public ArchiveDigestLayout(@NonNull Context context) {
        this(context, null);
    }

    public ArchiveDigestLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArchiveDigestLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout directly as a child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_archive_digest, this);
        journalCountView = view.findViewById(R.id.tv_journal_count);
        zanCountView = view.findViewById(R.id.tv_zan_count);
        pingCountView = view.findViewById(R.id.tv_ping_count);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit-only check keeps non-numeric text away from Long.valueOf below.
                if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
                    return;
                }
                if (TextUtils.isEmpty(qunId) || !TextUtils.isDigitsOnly(qunId)) {
                    return;
                }
                if (permission == null) {
                    return;
                }
                // The role passed here defaults to 0 when the bundle had no "role" entry.
                PersonArchivesActivity.Companion.start(context, Long.valueOf(uid), Long.valueOf(qunId), role, permission);
            }
        });
    }

    /**
     * The values come from the bundle keys "permission", "uid", "qunid", "role", "rizhiTotal" and
     * "zanTotal". It calls extras methods directly, so extras must be non-null.
     */
    public void bind(Bundle extras) {

        permission = extras.getParcelable("permission");
        uid = extras.getString("uid");
        qunId = extras.getString("qunid");
        role = extras.getInt("role", 0);

        String journalCount = extras.getString("rizhiTotal");
        String zanCount = extras.getString("zanTotal");

        // A missing or empty total is shown as an empty string.
        journalCountView.setText(TextUtils.isEmpty(journalCount) ? "" : journalCount);
        zanCountView.setText(TextUtils.isEmpty(zanCount) ? "" : zanCount);
        pingCountView.setText("todo");
    }
}
