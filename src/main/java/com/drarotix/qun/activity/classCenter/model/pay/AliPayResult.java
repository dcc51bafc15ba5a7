/*
 * Wraps the key/value map that the Alipay SDK returns after a payment attempt. It picks out three
 * known entries and maps the status code to a localized message. The constructor fills the fields
 * once, and the getters and getResultMsg only read them afterwards.
 */
package com.drarotix.qun.activity.classCenter.model.pay;

import android.content.Context;
import android.text.TextUtils;

import com.drarotix.qun.R;

import java.util.Map;

public final class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * If the map is null, every field stays null. Keys other than the three recognized ones are
     * ignored, and each match stores that key's value in its field.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * Each of the seven listed status codes has its own string resource. Any other code falls back
     * to the same message as "4000", so an unrecognized status shows that text.
     */
    public String getResultMsg(Context context) {
        switch (resultStatus) {
            case "9000":
                return context.getResources().getString(R.string.alipay_result_msg_9000);
            case "8000":
                return context.getResources().getString(R.string.alipay_result_msg_8000);
            case "4000":
                return context.getResources().getString(R.string.alipay_result_msg_4000);
            case "5000":
                return context.getResources().getString(R.string.alipay_result_msg_5000);
            case "6001":
                return context.getResources().getString(R.string.alipay_result_msg_6001);
            case "6002":
                return context.getResources().getString(R.string.alipay_result_msg_6002);
            case "6004":
                return context.getResources().getString(R.string.alipay_result_msg_6004);
        }
        return context.getResources().getString(R.string.alipay_result_msg_4000);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The raw "result" string Alipay returns for the server to verify. */
    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
