/*
 * Builds the list of group rows that match a locally stored evaluation solution and hands it to a
 * listener. run() polls once per second until SolutionManager reports no update in progress or the
 * listener is gone. It then loads every Solution from the DAO and reads the user's group rows
 * through queryQunList. Each row is parsed into a QunSolution, and only rows that
 * SolutionUtils.hasMatchingSolution accepts are kept. The listener is held weakly, so this
 * runnable does not keep it alive, and delivery is skipped if it has been collected.
 */
package com.drarotix.qun.activity.evaluation.runnable;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.SolutionUtils;
import com.drarotix.qun.activity.evaluation.interfaces.IGetQunList;
import com.drarotix.qun.activity.evaluation.model.QunSolution;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.utils.xson.XsonBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuerySolutionQunListRunnable implements Runnable {
    /**
     * Weak link to the IGetQunList caller. Once the caller is collected this reads null, which
     * also ends the wait loop in run().
     */
    private final WeakReference listRef;

    public QuerySolutionQunListRunnable(IGetQunList listener) {
        listRef = new WeakReference<>(listener);
    }

    /**
     * Queries the extended group URI for rows whose gid is the logged-in uid and whose type is 1.
     * Rows for which top>'' holds come first, then the newest lasttime, then the highest _id. A
     * null cursor yields an empty list, and the cursor is closed even if reading throws.
     */
    public static List queryQunList(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Uri.parse(QunsContentProvider.URI_QUN_EX),
                QunsContentProvider.COLUMN_EX,
                "gid=" + AppUtils.getLoginUid() + " AND type=1",
                null,
                " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
        if (cursor == null) {
            return new ArrayList();
        }
        try {
            return readJsonObjects(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps only rows whose kind passes QunSrcUtil.isLabelTypeA and whose json is non-empty. A row
     * with malformed JSON is logged and skipped, so the result can be shorter than the cursor.
     */
    private static List readJsonObjects(Cursor cursor) {
        List result = new ArrayList<>();
        if (cursor.getCount() > 0) {
            int jsonIndex = cursor.getColumnIndex("json");
            int kindIndex = cursor.getColumnIndex("kind");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String json = cursor.getString(jsonIndex);
                int kind = cursor.getInt(kindIndex);
                if (QunSrcUtil.isLabelTypeA(kind) && Macro.isNotEmptyString(json)) {
                    try {
                        result.add(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.moveToNext();
            }
        }
        return result;
    }

    @Override
    public void run() {
        while (true) {
            if (!SolutionManager.isUpdating() || listRef.get() == null) {
                List result = new ArrayList();
                List<Solution> allSolutions = EvaluationDao.INSTANCE.getDaoSession().getSolutionDao().loadAll();
                if (allSolutions != null && !allSolutions.isEmpty()) {
                    // Groups are read only when at least one solution exists; with none, an empty
                    // list is still delivered to a live listener.
                    Object list = queryQunList(Xnw.getInstance());

                    for (Object o : (List<JSONObject>) list) {
                        XsonBuilder builder = new XsonBuilder();
                        Xson xson = builder.build();
                        QunSolution qunSolution =
                                xson.fromJsonClass(o.toString(), QunSolution.class);
                        if (qunSolution != null && SolutionUtils.hasMatchingSolution(qunSolution, allSolutions)) {
                            result.add(o);
                        }
                    }
                }

                IGetQunList listener = (IGetQunList) listRef.get();
                if (listener != null) {
                    listener.onQunList(result);
                }

                return;
            }
            try {
                // An interrupt does not end the loop; the condition is simply checked again.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
