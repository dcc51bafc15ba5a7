/*
 * Starts an AsyncTask with no arguments through one static helper.
 */
package com.drarotix.qun.scanner.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

public class Runnable {

  @SuppressLint("NewApi")
public static void execAsync(AsyncTask<?, ?, ?> asyncTask) {
    asyncTask.execute();
  }

}
