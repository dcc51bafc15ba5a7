/*
 * Drop-down popup, sized to match its parent in both directions, that lists the subjects of the
 * class identified by qid. show() opens the popup at once and starts a SubjectListTask only while
 * the local list is empty. The adapter refreshes when the results arrive. Tapping a row hands that
 * SubjectBean to the registered listener and then closes the popup.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 兔班级资料——升级资料——选择科目
 */
public final class ClassSubjectModifyPopupwindow extends PopupWindow {

    private final Context context;
    private final View anchorView;

    protected ListView listView;
    private ClassSubjectAdapter adapter;

    /**
     * Owned list shared with the adapter. It is cleared and refilled in place, so the adapter's
     * reference stays valid.
     */
    private final ArrayList subjects = new ArrayList();

    private OnClassSubjectSelectListener selectListener;

    private final String qid;// 班级加载科目列表时需要用到

    public ClassSubjectModifyPopupwindow(Context context, View anchorView, String qid) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.qid = qid;
        initPopup();
    }

    private void loadSubjects() {
        // The context is cast to Activity. The popup must therefore be built with an Activity
        // context, or this throws ClassCastException.
        SubjectListTask task = new SubjectListTask("", (Activity) context, qid);
        task.setOnSubjectResultListener(new SubjectListTask.OnSubjectResultListener() {
            @Override
            public void onSubjectResult(List list) {
                // Clearing first makes each result replace the previous one. A list that
                // Macro.isNotEmptyList rejects leaves the popup empty.
                subjects.clear();

                if (Macro.isNotEmptyList(list)) {
                    subjects.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
        task.execute();
    }

    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.subject_popupwindow, null);

        setWidth(-1); // ViewGroup.LayoutParams.FILL_PARENT
        setHeight(-1);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);
        listView = view.findViewById(R.id.listView);
        adapter = new ClassSubjectAdapter(context, subjects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so position indexes subjects directly. The
                // listener runs before the popup is dismissed.
                notifySubjectSelected(position);
                dismiss();
            }
        });
        setOutsideTouchable(false);
        setContentView(view);
    }

    private void notifySubjectSelected(int position) {
        if (selectListener != null) {
            selectListener.onSubjectSelected((SubjectBean) subjects.get(position));
        }
    }

    public void setOnClassSubjectSelectListener(OnClassSubjectSelectListener listener) {
        this.selectListener = listener;
    }

    public void show() {
        // A loaded list is reused on later show() calls. If the server returned no subjects, each
        // show() sends a new request.
        if (!T.isNonEmptyArrayList(subjects)) {
            loadSubjects();
        }
        showAsDropDown(anchorView);
    }

    public interface OnClassSubjectSelectListener {
        void onSubjectSelected(SubjectBean subject);
    }
}
