package com.drarotix.qun.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.widget.TextViewUtilKt;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ScreenUtils;

/**
 * Custom dialog
 */
public class MyAlertDialog {

    /**
     * Either built from a Builder (dialog stays null until created) or wrapping an already created
     * dialog.
     */
    private Builder builder;
    private Dialog dialog;
    private ProgressBar progressBar;

    public MyAlertDialog(Context context) {
        builder = new Builder(context);
    }

    public void dismiss() {
        // Goes through the registry helper so the dialog is also removed from its tracking, and
        // only while visible.
        if (dialog != null && dialog.isShowing()) {
            BaseActivityUtils.dismissRegisteredDialog(dialog);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Applies to the live dialog when there is one, otherwise stores the value on the builder for
     * later creation.
     */
    public MyAlertDialog setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        } else if (builder != null) {
            builder.setCancelable(cancelable);
        }
        return this;
    }

    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        } else if (builder != null) {
            builder.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public void show() {
        if (dialog == null && builder != null) {
            MyAlertDialog created = builder.create();
            dialog = created.dialog;
            progressBar = created.progressBar;
        }
        // Showing on a finishing Activity would throw BadTokenException, so it is skipped; the
        // exception is still caught for other timing races.
        if (dialog != null && !(dialog.getContext() instanceof Activity && ((Activity)dialog.getContext()).isFinishing())) {
            try {
                BaseActivityUtils.showRegisteredDialog(dialog);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /** The name most of the app's pages show the dialog by. */
    public void showDialog() {
        show();
    }

    /** Same as show. */
    public void display() {
        show();
    }

    /** Same as setCancelable: whether Back closes the dialog. */
    public MyAlertDialog setCancelOnBack(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Same as setCancelable. */
    public MyAlertDialog setBackCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Same as setCanceledOnTouchOutside. */
    public MyAlertDialog setCancelOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    /** Same as setCanceledOnTouchOutside. */
    public MyAlertDialog setTouchOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    /**
     * The progress bar is null unless the builder was given progress text.
     */
    public MyAlertDialog(Dialog dialog, ProgressBar progressBar) {
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    /**
     *自定义Build
     */
    public static class Builder {

        private DialogInterface.OnDismissListener dismissListener;
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        //进度条标题
        private CharSequence progressText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * Both default to true, matching the platform dialog.
         */
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = true;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;

        private boolean showTitleWithItems;
        private DialogInterface.OnCancelListener cancelListener;
        private Dialog dialog;
        private DialogInterface.OnKeyListener keyListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * realId of -1 means the default custom style.
         */
        private MyAlertDialog createDialog(int realId) {
            if (realId == -1) {
                //默认使用自定义样式
                realId = R.style.MyAlertDialog;
            }
            // Each call creates a new dialog and overwrites the stored one, so the button handlers
            // act on the latest dialog.
            dialog = new Dialog(this.context, realId);
            LayoutInflater inflater = LayoutInflater.from(context);
            ProgressBar progressBar = null;
            View layout = inflater.inflate(R.layout.my_alert_dialog_layout, null);
            TextView titleTxt = layout.findViewById(R.id.title_txt);
            TextView messageTxt = layout.findViewById(R.id.message_txt);
            LinearLayout llListView = layout.findViewById(R.id.ll_list_view);
            TextView titleTxt2 = layout.findViewById(R.id.title_txt2);
            View vLine = layout.findViewById(R.id.v_line);
            ListView listView = layout.findViewById(R.id.list_view);
            LinearLayout buttonLayout = layout.findViewById(R.id.button_layout);
            Button positiveBtn = layout.findViewById(R.id.positive_btn);
            Button negativeBtn = layout.findViewById(R.id.negative_btn);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTxt.setVisibility(View.VISIBLE);
                titleTxt.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                messageTxt.setVisibility(View.VISIBLE);
                // The message is rendered as HTML, so line breaks are turned into br tags to keep
                // them.
                TextViewUtilKt.setHtmlText(messageTxt, String.valueOf(message).replaceAll("\n", "<br/>"));
            }

            // 中性按钮占用空闲的确定或取消按钮位置
            if (!TextUtils.isEmpty(neutralText)) {
                // The neutral button takes the first empty slot, positive before negative; if both
                // are set it is not shown. This rewrites the builder fields, so the change
                // persists across later creations.
                if (TextUtils.isEmpty(positiveText)) {
                    positiveText = neutralText;
                    positiveListener = neutralListener;
                    neutralText = null;
                } else if (TextUtils.isEmpty(negativeText)) {
                    negativeText = neutralText;
                    negativeListener = neutralListener;
                    neutralText = null;
                }
            }

            // The progress views come from a stub and exist only when progress text is given.
            if (!TextUtils.isEmpty(progressText)) {
                ViewStub vsProgress = layout.findViewById(R.id.vs_progress);
                if (vsProgress != null) {
                    vsProgress.inflate();
                    TextView progressTxt = layout.findViewById(R.id.tv_progress_bar_title);
                    progressBar = layout.findViewById(R.id.progress_bar);
                    progressTxt.setText(progressText);
                }
            }

            if (!TextUtils.isEmpty(positiveText)) { // positive button
                buttonLayout.setVisibility(View.VISIBLE);
                positiveBtn.setText(positiveText);
                positiveBtn.setVisibility(View.VISIBLE);
                positiveBtn.setOnClickListener(view -> onPositiveClick(view));
            }

            if (!TextUtils.isEmpty(negativeText)) { // negative button
                buttonLayout.setVisibility(View.VISIBLE);
                negativeBtn.setText(negativeText);
                negativeBtn.setVisibility(View.VISIBLE);
                negativeBtn.setOnClickListener(view -> onNegativeClick(view));
            }

            // A non-empty item list hides the top title; the title then appears only above the
            // list and only if showTitleWithItems is set.
            if (items != null && items.length > 0) {
                titleTxt.setVisibility(View.GONE);
                llListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);

                if (showTitleWithItems) {
                    //带有标题的弹出框
                    if (!TextUtils.isEmpty(title)) {
                        titleTxt2.setVisibility(View.VISIBLE);
                        vLine.setVisibility(View.VISIBLE);
                        titleTxt2.setText(title);
                    }
                }

                BaseAdapter listAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return items.length;
                    }

                    @Override
                    public Object getItem(int i) {
                        return items[i];
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }

                    @Override
                    public View getView(int position, View view, ViewGroup viewGroup) {
                        // A fresh row is inflated for every call; the recycled view is not reused.
                        TextView tv = (TextView) LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.my_alert_dialog_text_item_layout, null);
                        if (showTitleWithItems) {
                            tv.setGravity(Gravity.CENTER);
                        }
                        tv.setText(items[position]);
                        return tv;
                    }
                };

                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Dismisses before calling the listener, so the listener receives an
                        // already closed dialog.
                        BaseActivityUtils.dismissRegisteredDialog(dialog);
                        if (itemsListener != null) {
                            itemsListener.onClick(dialog, i);
                        }
                    }
                });
            }

            Window dialogWindow = dialog.getWindow();
            // getWindow() is not null-checked here.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 设置宽度
            lp.width = Double
                    .valueOf(Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) * 0.8)
                    .intValue();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            return new MyAlertDialog(dialog, progressBar); // 只create，不show
        }

        /**
         * Always closes first; the listener is passed which 0 to mean the positive button.
         */
        private void onPositiveClick(View view) {
            // 关闭dialog
            BaseActivityUtils.dismissRegisteredDialog(dialog);
            if (positiveListener != null) {
                positiveListener.onClick(dialog, 0);
            }
        }

        /**
         * When a negative listener is set it must dismiss the dialog itself; only without one does
         * the click close it.
         */
        private void onNegativeClick(View view) {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, 1);
            } else {
                BaseActivityUtils.dismissRegisteredDialog(dialog);
            }
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveText     positive button text
         * @param positiveListener positive button click listener
         * @return Builder
         */
        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = context.getResources().getString(positiveText);
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveText     positive button text
         * @param positiveListener positive button click listener
         * @return Builder
         */
        public Builder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Set the title using the given resource id.
         *
         * @param title title resource id.
         * @return Builder
         */
        public Builder setTitle(int title) {
            this.title = context.getResources().getString(title);
            return this;
        }

        /**
         * Set the title display.
         *
         * @param title The title to display
         * @return Builder
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 创建并显示对话框
         */
        public void show() {
            // Returns without creating anything while the Activity is finishing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Reuses a dialog already made by create() or build(), so settings changed after that
            // are not applied.
            if (dialog == null) {
                create();
            }
            if (dialog != null) {
                try {
                    BaseActivityUtils.showRegisteredDialog(dialog);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Creates an {@link Dialog} with the arguments supplied to this
         * builder. It does not {@link android.app.Dialog#show()} the dialog. This allows the user to do
         * any extra processing before displaying the dialog. Use {@link android.app.Dialog#show()}
         */
        public MyAlertDialog create() {
            // Only creates; the dialog still has to be shown.
            return createDialog(-1);
        }

        /**
         * Same as create().
         */
        public MyAlertDialog build() {
            return createDialog(-1);
        }

        //外面设置是否show带有title的itemList

        public Builder setShowTitleWithItems(boolean showTitleWithItems) {
            this.showTitleWithItems = showTitleWithItems;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not. Default is true.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets whether the dialog could be canceled on touch outside or not.
         * Default is true.
         */
        public Builder setCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content
         * on you need to specify a listener to be called when an item is clicked.
         *
         * @param items                 the text of the items to be displayed in the dialog.
         * @param positiveListener the itemsListener to handle item clicks.
         */
        public Builder setItems(int items, DialogInterface.OnClickListener positiveListener) {
            this.items = context.getResources().getStringArray(items);
            this.itemsListener = positiveListener;
            return this;
        }

        /**
         * Converts every item to a String; a null element throws here.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener positiveListener) {
            this.items = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                this.items[i] = items[i].toString();
            }
            this.itemsListener = positiveListener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content
         * you will be notified of the selected item via the itemsListener.
         *
         * @param items                 the text of the items to be displayed in the dialog.
         * @param positiveListener the itemsListener to handle item clicks.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener positiveListener) {
            // The array is kept as given, not copied.
            this.items = items;
            this.itemsListener = positiveListener;
            return this;
        }

        /**
         * Set the message to display from the given resource id.
         *
         * @param message the message to display
         * @return Builder
         */
        public Builder setMessage(int message) {
            this.message = context.getResources().getString(message);
            return this;
        }

        /**
         * Set the message to display.
         *
         * @param message the message to display
         * @return Builder
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeText     negative button text
         * @param negativeListener negative button click listener
         * @return Builder
         */
        public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = context.getResources().getString(negativeText);
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeText     negative button text
         * @param negativeListener negative button click listener
         * @return Builder
         */
        public Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Set the neutral button resource and its listener
         *
         * @return Builder
         */
        public Builder setNeutralButton(int neutralText, DialogInterface.OnClickListener neutralListener) {
            this.neutralText = context.getResources().getString(neutralText);
            this.neutralListener = neutralListener;
            return this;
        }

        /**
         * Set the neutral button text and its listener
         *
         * @return Builder
         */
        public Builder setNeutralButton(CharSequence neutralText, DialogInterface.OnClickListener neutralListener) {
            this.neutralText = neutralText;
            this.neutralListener = neutralListener;
            return this;
        }

        /**
         * 设置dialog取消监听
         */
        public Builder setOnCancelListener(
                DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        /**
         * Sets a listener to be invoked when a hardware key event is dispatched to this dialog.
         *
         * @param onKeyListener The {@link DialogInterface.OnKeyListener} to use.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.keyListener = onKeyListener;
            return this;
        }

    }
}
