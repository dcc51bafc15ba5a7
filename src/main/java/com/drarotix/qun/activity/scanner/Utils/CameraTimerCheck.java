/*
 * Runs a repeating five-second timer on its own looper thread and passes the public timedOut value
 * to a CallBack on each tick. startLooperThread must run first, because startTimer and stopTimer
 * do nothing until the handler exists. Each tick posts the next one, so ticks continue until
 * stopTimer sends the quit message. The callback runs on the timer thread, not on the thread that
 * started the timer.
 */
package com.drarotix.qun.activity.scanner.Utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class CameraTimerCheck {

    /**
     * This field is assigned on the looper thread inside startLooperThread and cleared by
     * stopTimer. While it is null, no timer thread can be used.
     */
    private MyHandler handler;

    private CallBack callBack;

    public boolean timedOut;

    /**
     * Does nothing until startLooperThread has created the handler on its thread; startLooperThread
     * waits for that before returning.
     */
    public void startTimer() {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            // The 5000 ms delay sets the tick period. handleMessage calls startTimer again after
            // each tick, so a single call here starts an endless series.
            handler.sendMessageDelayed(message, 5000);
        }
    }

    public void stopTimer() {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
            // Clearing the field turns later startTimer and stopTimer calls into no-ops until
            // startLooperThread builds a new handler.
            handler = null;
        }
    }

    private void notifyCallBack() {
        if (callBack != null) {
            callBack.onResult(timedOut);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onResult(boolean timedOut);
    }

    public static class MyHandler extends Handler {

        /**
         * The reference is weak so the handler does not keep its owner alive. Once the owner is
         * gone, the next message quits the loop instead of calling back.
         */
        private final WeakReference ownerRef;

        public MyHandler(CameraTimerCheck owner) {
            this.ownerRef = new WeakReference(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null || ownerRef.get() == null) {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quitSafely();
                }
                return;
            }
            switch (msg.what) {
                case 1:
                    CameraTimerCheck cameraTimerCheck = (CameraTimerCheck) ownerRef.get();
                    if (cameraTimerCheck != null) {
                        cameraTimerCheck.notifyCallBack();
                        cameraTimerCheck.startTimer();
                    }
                    break;
                case 2:
                    // quitSafely does not deliver the pending delayed tick, because its due time
                    // is still in the future, so the thread ends.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quitSafely();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The handler is assigned on the new thread, and this waits until it has been assigned before
     * returning.
     */
    public void startLooperThread() {
        if (handler == null) {
            final CountDownLatch ready = new CountDownLatch(1);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    handler = new MyHandler(CameraTimerCheck.this);
                    // The latch is counted down only after the handler is assigned, so the waiting
                    // caller finds a non-null handler when it returns.
                    ready.countDown();
                    Looper.loop();

                }
            });
            t.start();
            boolean interrupted = false;
            // An interrupt does not end the wait. The interrupt is recorded and the flag is
            // restored below, so the caller still sees it.
            while (ready.getCount() > 0) {
                try {
                    ready.await();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
