/*
 * Makes one call the manager's current call: an earlier unfinished call is canceled, timing is
 * reset and the new call is enqueued; all three fields must be set before run().
 */
package com.drarotix.productlibrary.net;

import okhttp3.Call;
import okhttp3.Callback;

class SingleCallManager$1 implements Runnable {
    Call call;
    Callback callback;
    SingleCallManager manager;

    @Override
    public void run() {
        if ((this.manager.call != null) && (!this.manager.call.isCanceled())) {
            this.manager.call.cancel();
        }
        this.manager.call = this.call;
        this.manager.startTime = System.currentTimeMillis();
        this.manager.duration = 0L;
        this.call.enqueue(this.callback);
    }
}
