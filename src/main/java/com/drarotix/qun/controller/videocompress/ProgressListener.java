package com.drarotix.qun.controller.videocompress;

import com.drarotix.qun.controller.videocompress.model.CompressPath;

/**
 * Callbacks for one compression: onStart, percent progress, then either onFail or onSuccess, each
 * given its CompressPath.
 */
interface ProgressListener {
        void onStart(CompressPath path);
        void onProgress(float precent, CompressPath path);
        void onFail(CompressPath path);
        void onSuccess(CompressPath path);
    }
