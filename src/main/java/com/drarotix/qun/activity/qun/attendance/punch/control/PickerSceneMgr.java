/*
 * Wraps a single-column picker that lists the page's scenes by displayName and reports the chosen
 * scene's name to an OnSelectListener. The picker is built on the first show() and reused
 * afterward. Its labels and initial selection therefore reflect sceneList and sceneName as they
 * were at that first call. Back-key presses reach the picker only if the activity routes its key
 * events through handleBackKey.
 */
package com.drarotix.qun.activity.qun.attendance.punch.control;

import androidx.core.content.ContextCompat;
import android.view.KeyEvent;

import com.bigkoo.pickerview.DatePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.model.SceneItem;
import com.drarotix.qun.activity.qun.attendance.punch.model.QunPunchDetailPageEntity;
import com.drarotix.qun.utils.DataValidator;

import java.util.ArrayList;

/**
 * 刷卡类型 弹出
 */
public class PickerSceneMgr {

    private final QunPunchDetailPageEntity pageEntity;
    private final BaseActivity activity;

    private DatePickerView<String> pickerView;
    private OnSelectListener selectListener;

    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayList<String> extraLabels = new ArrayList<>();
    private final ArrayList<Integer> extraValues = new ArrayList<>();

    public PickerSceneMgr(QunPunchDetailPageEntity pageEntity) {
        this.pageEntity = pageEntity;
        this.activity = pageEntity.activity;
    }

    public void show() {
        if (pickerView == null) {
            setupPicker();
        }
        pickerView.e();
    }

    private void setupPicker() {
        pickerView = new DatePickerView<>(activity);
        int num = pageEntity.sceneList.size();
        // This stays -1 when sceneName is empty or matches no scene, which makes the picker start
        // at index 0.
        int selectIndex = -1;
        boolean isFindIndex = false;
        for (int i = 0; i < num; i++) {
            SceneItem item = pageEntity.sceneList.get(i);
            // isFindIndex keeps the first match when several scenes share a name. For example, if
            // scenes 1 and 3 both match, index 1 is selected.
            if (!isFindIndex && DataValidator.hasText(pageEntity.sceneName) && pageEntity.sceneName.equals(item.name)) {
                selectIndex = i;
                isFindIndex = true;
            }
            labels.add(item.displayName);
        }
        pickerView.a(labels, null, null);
        pickerView.a("");
        pickerView.a(false, true, true);
        pickerView.a();
        pickerView.a(true);
        pickerView.a(ContextCompat.getColor(pageEntity.activity, R.color.transparent_e0000000));

        if (selectIndex >= 0 && selectIndex < pageEntity.sceneList.size()) {
            pickerView.a(selectIndex, 0, 0);
        } else {
            pickerView.a(0, 0, 0);
        }
        pickerView.a(new OnDismissListener() {
            @Override
            public void a(Object o) {
            }
        });
        pickerView.a(new DatePickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int option2, int options3) {
                // The index is checked against sceneList as it is at selection time. The listener
                // receives the scene's name, not the displayName shown as the label.
                if (DataValidator.hasItems(pageEntity.sceneList) && options1 >= 0 && options1 < pageEntity.sceneList.size()) {
                    String name = pageEntity.sceneList.get(options1).name;
                    if (selectListener != null) {
                        // A listener exception is printed and swallowed, so the picker call below
                        // still runs.
                        try {
                            selectListener.onSelect(name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pickerView.a(options1, option2);
                }
            }
        });
    }

    /**
     * 在activity中编写 onKeyDown(int keyCode, KeyEvent event)中回调方法：
     * 点击返回键关闭弹窗
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Repeat count 0 ignores auto-repeat events from a held back key. Every other case returns
        // false, so the activity handles the key itself.
        if (pickerView != null && pickerView.f()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            pickerView.g();
            return true;
        } else {
            return false;
        }
    }

    public interface OnSelectListener {
        void onSelect(String name);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

}
