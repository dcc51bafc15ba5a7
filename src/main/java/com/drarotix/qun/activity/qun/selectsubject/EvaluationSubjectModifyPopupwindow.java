/*
 * Drop-down popup, sized to match its parent, for choosing one SubjectItem from a list the caller
 * supplies. When headerName is non-null, an extra header row is added; tapping it reports a new
 * SubjectItem with id "-1" and that name. Taps on regular rows are shifted by the header count to
 * index items. The chosen item goes to the listener and the popup then closes.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;

import java.util.ArrayList;

/**
 * 兔班级资料——升级资料——选择科目
 */
public final class EvaluationSubjectModifyPopupwindow extends PopupWindow {

    private final Context context;
    private final View anchorView;

    private ListView listView;
    /**
     * The constructor replaces this initial list with the caller's list, so the popup shows and
     * indexes the caller's own list, not a copy.
     */
    private ArrayList items = new ArrayList();

    private OnEvaluationSubjectSelectListener selectListener;

    private String headerName;

    public EvaluationSubjectModifyPopupwindow(Context context, View anchorView, String headerName, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
        this.headerName = headerName;
        this.anchorView = anchorView;
        initPopup();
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
        // headerName is passed to the adapter so it can pick the row layout according to whether a
        // header exists.
        EvaluationSubjectPopupAdapter adapter = new EvaluationSubjectPopupAdapter(context, headerName, items);
        if (headerName != null) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_select_subject, null);
            TextView nameView = (TextView) headerView
                    .findViewById(R.id.tv_subject_name);
            ImageView selectedIcon = (ImageView) headerView
                    .findViewById(R.id.iv_selected);

            nameView.setText(headerName != null ? headerName : "");
            // The header row reuses the item layout but hides its selected icon.
            selectedIcon.setVisibility(View.INVISIBLE);
            listView.addHeaderView(headerView);
            // The header handles its own taps. They report a new item carrying headerName, not an
            // element of items.
            headerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SubjectItem item = new SubjectItem();
                    item.setId("-1");
                    item.setName(headerName);
                    if (selectListener != null) {
                        selectListener.onSubjectSelected(item);
                    }
                    dismiss();
                }
            });
        }
        // The header is added before setAdapter, which older Android releases require for ListView
        // headers.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header, tapping list position 1 gives index 0 in items.
                // Without a header the offset is 0, so positions map directly.
                position = position - listView.getHeaderViewsCount();
                notifyItemSelected(position);
                dismiss();
            }
        });
        setContentView(view);
    }

    private void notifyItemSelected(int position) {
        if (selectListener != null) {
            selectListener.onSubjectSelected((SubjectItem) items.get(position));
        }
    }

    public void setOnEvaluationSubjectSelectListener(OnEvaluationSubjectSelectListener listener) {
        this.selectListener = listener;
    }

    public void show() {
        showAsDropDown(anchorView);
    }

    public interface OnEvaluationSubjectSelectListener {
        void onSubjectSelected(SubjectItem item);
    }
}
