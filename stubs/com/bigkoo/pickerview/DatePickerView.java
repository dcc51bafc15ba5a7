// Stand-in for the app's date picker built on Android-PickerView (com.bigkoo.pickerview, not served
// by any registry): a dialog at the bottom of the screen with a title, up to two wheels and an OK
// button. The first wheel shows the first labels; the second shows the first N second labels,
// where N is the count given for the first wheel's row. OK tells the select listener the rows;
// closing tells the dismiss listener.
// Callers use two sets of short names for the same calls (t/w/r/q/v/o/s/u/p/l and a/f/g); both
// are here. e() shows the picker when it is hidden and closes it when it is shown, which is what
// each caller of e() wants.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class DatePickerView<T> {
    public interface OnOptionsSelectListener {
        void a(int options1, int options2, int options3);
    }

    private final Context context;
    private final List<String> labels1 = new ArrayList<>();
    private final List<String> labels2 = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private String title = "";
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cancelable = true;
    private int backgroundColor = Color.WHITE;
    private int selected1;
    private int selected2;
    private OnDismissListener dismissListener;
    private OnOptionsSelectListener selectListener;
    private Dialog dialog;

    public DatePickerView(Context context) {
        this.context = context;
    }

    /** Sets the labels of the first wheel, of the second wheel, and for each first row how many second labels it offers (null: all). */
    public void t(List<?> first, List<?> second, List<Integer> secondCounts) {
        labels1.clear();
        labels2.clear();
        counts.clear();
        if (first != null) {
            for (Object o : first) {
                labels1.add(String.valueOf(o));
            }
        }
        if (second != null) {
            for (Object o : second) {
                labels2.add(String.valueOf(o));
            }
        }
        if (secondCounts != null) {
            counts.addAll(secondCounts);
        }
    }

    public void a(List<?> first, List<?> second, List<Integer> secondCounts) {
        t(first, second, secondCounts);
    }

    public void w(String title) {
        this.title = title == null ? "" : title;
    }

    public void a(String title) {
        w(title);
    }

    /** Whether each wheel wraps around. */
    public void r(boolean first, boolean second, boolean third) {
        cyclic1 = first;
        cyclic2 = second;
    }

    public void a(boolean first, boolean second, boolean third) {
        r(first, second, third);
    }

    /** (No effect here.) */
    public void q() {
    }

    public void a() {
        q();
    }

    /** Whether touching outside closes the picker. */
    public void n(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void a(boolean cancelable) {
        n(cancelable);
    }

    /** The colour of the picker's panel. */
    public void a(int color) {
        backgroundColor = color;
    }

    /** Selects these rows the next time the picker shows. */
    public void v(int option1, int option2, int option3) {
        selected1 = option1;
        selected2 = option2;
    }

    public void a(int option1, int option2, int option3) {
        v(option1, option2, option3);
    }

    public void u(int option1, int option2) {
        v(option1, option2, 0);
    }

    public void a(int option1, int option2) {
        u(option1, option2);
    }

    public void o(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void o(final Consumer<Object> listener) {
        dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(Object picker) {
                listener.accept(picker);
            }
        };
    }

    public void a(OnDismissListener listener) {
        o(listener);
    }

    public void s(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void a(OnOptionsSelectListener listener) {
        s(listener);
    }

    public boolean l() {
        return dialog != null && dialog.isShowing();
    }

    public boolean f() {
        return l();
    }

    public boolean isShowing() {
        return l();
    }

    public void p() {
        if (l()) {
            return;
        }
        dialog = buildDialog();
        dialog.show();
    }

    public void g() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        g();
    }

    public void e() {
        if (l()) {
            g();
        } else {
            p();
        }
    }

    private int secondCount(int row) {
        if (row >= 0 && row < counts.size()) {
            return Math.min(counts.get(row), labels2.size());
        }
        return labels2.size();
    }

    private static void fill(NumberPicker wheel, List<String> labels, int count, int selected, boolean wrap) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            wheel.setDisplayedValues(labels.subList(0, count).toArray(new String[0]));
        }
        wheel.setValue(Math.max(0, Math.min(selected, count - 1)));
        wheel.setWrapSelectorWheel(wrap);
    }

    private Dialog buildDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(cancelable);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(backgroundColor);
        LinearLayout bar = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button ok = new Button(context);
        ok.setText(com.drarotix.qun.R.string.str_ok);
        bar.addView(ok);
        panel.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = new NumberPicker(context);
        final NumberPicker wheel2 = new NumberPicker(context);
        fill(wheel1, labels1, labels1.size(), selected1, cyclic1);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!labels2.isEmpty()) {
            fill(wheel2, labels2, secondCount(wheel1.getValue()), selected2, cyclic2);
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) ->
                    fill(wheel2, labels2, secondCount(newVal), wheel2.getValue(), cyclic2));
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(wheels);
        ok.setOnClickListener(v -> {
            int o1 = wheel1.getValue();
            int o2 = labels2.isEmpty() ? 0 : wheel2.getValue();
            d.dismiss();
            if (selectListener != null) {
                selectListener.a(o1, o2, 0);
            }
        });
        d.setContentView(panel);
        d.setOnDismissListener(di -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(DatePickerView.this);
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }
}
