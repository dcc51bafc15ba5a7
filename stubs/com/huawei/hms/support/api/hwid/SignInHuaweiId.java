// Stand-in for Huawei Mobile Services (com.huawei.hms, not served by any registry): a signed-in Huawei account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private String displayName;
    private String openId;
    private String photoUrl;
    private String unionId;
    private String accessToken;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
