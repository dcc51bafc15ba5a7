// Stand-in for Huawei Mobile Services (com.huawei.hms, not served by any registry): the answer to a push token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    public static class TokenResp {
        private final String token;

        TokenResp(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    private final TokenResp tokenRes;

    TokenResult(String token) {
        tokenRes = new TokenResp(token);
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
