// Stand-in for Huawei's HMSAgent helper (com.huawei.android.hms.agent, not served by any registry): signs and checks payment data with
// RSA (SHA256withRSA, private key in Base64 as PKCS#8).
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.pay.OrderResult;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {
    private PaySignUtil() {
    }

    /** The request's non-empty fields as key=value pairs, sorted by key and joined with "&". */
    public static String getStringForSign(OrderRequest request) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("keyType", request.getKeyType());
        fields.put("merchantId", request.getMerchantId());
        fields.put("requestId", request.getRequestId());
        fields.put("time", request.getTime());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** The Base64 signature of the content, or null when the key is not a valid private key. */
    public static String rsaSign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether the result carries a valid signature; the results here carry none. */
    public static boolean checkSign(OrderResult result, String publicKey) {
        return false;
    }
}
