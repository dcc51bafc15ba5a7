/*
 * Package-private state for the call that SingleCallManager$1 replaces on each run.
 */
package com.drarotix.productlibrary.net;

import okhttp3.Call;

public class SingleCallManager {
    Call call;
    long startTime;
    long duration;

}
