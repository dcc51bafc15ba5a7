// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher, not served by
// any registry): the job being run.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
