// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush, not served by any registry): where the SDK's log lines go.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void a(String content, Throwable t);

    void a(String content);
}
