/*
 * A scheduled job that only logs a debug line and reports itself finished at once; when stopped,
 * it asks not to be retried.
 */
package com.drarotix.qun;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class FireJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Log.d("FireJobService", "Performing long running task in scheduled job");
        // false: processing is finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        return false;
    }



}
