// Stand-in for Huawei Mobile Services (com.huawei.hms, not served by any registry): a service that a client can use.
package com.huawei.hms.api;

public final class Api {
    public Api(String name) {
    }
}
