/*
 * Declares paired register and unregister calls, each taking a non-null Dialog.
 */
package com.drarotix.qun.iface;

import android.app.Dialog;

import androidx.annotation.NonNull;

public interface IDialogLeak {
    void register(@NonNull Dialog dialog);
    void unregister(@NonNull Dialog dialog);
}
