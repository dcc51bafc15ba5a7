// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code): start-up options.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean disableAwake;
}
