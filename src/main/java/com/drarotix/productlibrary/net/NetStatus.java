package com.drarotix.productlibrary.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.drarotix.productlibrary.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network state checks and URL tests shared by the request layer and the screens.
 */
public final class NetStatus {

    private NetStatus() {
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    /** Tells the user when there is no network; returns whether there is one. */
    public static boolean check(Context context) {
        boolean connected = isConnected(context);
        if (!connected && context != null) {
            Toast.makeText(context, R.string.pcl_offline_disconnect, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** Resolves the host of url on a background thread, so that the first request finds it cached. */
    public static void checkHost(final String url) {
        final String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress.getAllByName(host);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }, "checkHost").start();
    }

    /** An http or https URL. */
    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** A web URL, or a www. address written without its scheme. */
    public static boolean isNetUrl4XnwUrl(String text) {
        return isUrl(text) || (text != null && text.trim().toLowerCase().startsWith("www."));
    }
}
