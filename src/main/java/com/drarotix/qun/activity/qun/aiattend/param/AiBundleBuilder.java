/*
 * Collects a qun id, a name, a bound flag, a device series and a finish-after-bind flag, then
 * writes them as extras into a Bundle. create writes only the values that were set, into either
 * the bundle given to the constructor or a new one. It returns null when none of them was set and
 * no bundle was supplied.
 */
package com.drarotix.qun.activity.qun.aiattend.param;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.drarotix.qun.utils.T;

public class AiBundleBuilder {

    private final Bundle bundle;
    private long qunId;
    private String name;
    private boolean binded;
    private String series;
    /**
     * Starts true; only disableFinishAfterBind turns it off, and setFinishAfterBind sets it back
     * to true.
     */
    private boolean finishAfterBind = true;

    public AiBundleBuilder() {
        bundle = null;
    }

    public AiBundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public AiBundleBuilder setQunId(long qunId) {
        this.qunId = qunId;
        return this;
    }

    public AiBundleBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public @Nullable
    Bundle create() {
        // finishAfterBind is left out of this check, so a builder with only disableFinishAfterBind
        // called still returns null.
        if (bundle == null && qunId <= 0 && !T.isValid(name) && !binded && !T.isValid(series)) {
            return null;
        }
        final Bundle aBundle;
        if (bundle == null) {
            aBundle = new Bundle();
        } else {
            // A supplied bundle is written into and returned itself, so the caller's own bundle
            // gains these keys.
            aBundle = bundle;
        }
        if (qunId > 0) {
            aBundle.putLong("qunId", qunId);
        }
        if (T.isValid(name)) {
            aBundle.putString("name", name);
        }
        if (binded) {
            aBundle.putBoolean("binded", true);
        }
        if (T.isValid(series)) {
            aBundle.putString("series", series);
        }
        // Always written. For example, setQunId(5) alone yields qunId 5 and finishAfterBind true.
        aBundle.putBoolean("finishAfterBind", finishAfterBind);
        return aBundle;
    }

    public AiBundleBuilder setBinded() {
        this.binded = true;
        return this;
    }

    public AiBundleBuilder setSeries(String series) {
        this.series = series;
        return this;
    }

    public AiBundleBuilder setFinishAfterBind() {
        this.finishAfterBind = true;
        return this;
    }

    public void disableFinishAfterBind() {
        this.finishAfterBind = false;
    }
}
