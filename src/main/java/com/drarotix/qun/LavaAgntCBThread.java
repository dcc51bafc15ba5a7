/*
 * Repeatedly takes the next raw message from lava, parses it into a LavaAgntMessage and posts a
 * LavaAgntCBHandler for it. Parsing happens on this thread and dispatch on the given Handler's
 * thread. The loop has no exit.
 */
package com.drarotix.qun;

import android.os.Handler;

import com.drarotix.qun.protocol.LavaAgntMessage;

/**
 * Fetch Lava callback messages and forward them to UI thread
 */
final class LavaAgntCBThread implements Runnable {
    private final Handler handler;

    public LavaAgntCBThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (true) {
            byte[] data = lava.nextMessage();
            LavaAgntMessage message = new LavaAgntMessage();
            message.parse(data);
            handler.post(new LavaAgntCBHandler(message));
        }
    }
}
