package com.drarotix.qun.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DNScache$1 extends Thread {
    // The thread name carries the host to resolve and is replaced by the resolved address
    @Override
    public void run() {
        String host = this.getName();
        // Cleared before the lookup, so an unresolved host leaves an empty name instead of the
        // host.
        this.setName("");
        try {
            InetAddress ia = InetAddress.getByName(host);
            if (ia != null) {
                this.setName(ia.getHostAddress());
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

    }
}
