package com.drarotix.qun.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.view.RoundProgressBar;

/**
 * Dialog with a round progress bar for an upload; its cancel button, or cancelling the dialog,
 * tells the OnProgressListener so the upload can be stopped.
 */
public class RoundProgressDialog extends DialogFragment {

    public interface OnProgressListener {
        void onCancel();
    }

    private OnProgressListener listener;
    private RoundProgressBar progressBar;
    private int progress;

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /** Sets the progress in percent; may be called before the dialog shows. */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressBar = new RoundProgressBar(getActivity());
        progressBar.setProgress(progress);
        FrameLayout content = new FrameLayout(getActivity());
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        content.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setNegativeButton(R.string.cancel, (dialog, which) -> notifyCancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel();
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        progressBar = null;
        super.onDestroyView();
    }
}
