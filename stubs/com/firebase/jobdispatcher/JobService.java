// Stand-in for Firebase JobDispatcher's JobService (com.firebase.jobdispatcher, not served by any
// registry): runs on the framework's JobScheduler, handing each job on to onStartJob/onStopJob.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(wrap(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(wrap(params));
    }

    private static JobParameters wrap(final android.app.job.JobParameters params) {
        return new JobParameters() {
        };
    }
}
